/*
 * Kinds of search: cases, syndromes, features, genes and two share-case searches.
 */
package com.miterix.face2gene.enums;

public enum SearchType {
    SEARCH_TYPE_CASES,
    SEARCH_TYPE_SYNDROMES,
    SEARCH_TYPE_FEATURES,
    SEARCH_TYPE_GENES,
    SEARCH_TYPE_NEW_SHARE_CASE_CASES,
    SEARCH_TYPE_NEW_SHARE_CASE_FORUMS
}
