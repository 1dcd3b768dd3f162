/*
 * Whether a syndrome list shows all case syndromes, selected ones or search results.
 */
package com.miterix.face2gene.enums;

public enum SyndromeListMode {
    CASE_SYNDROME_LIST_ALL,
    CASE_SYNDROME_SELECTED_ONLY,
    SEARCH_LIST
}
