/*
 * Display modes for a case, including refine and light or full views.
 */
package com.miterix.face2gene.enums;

public enum CaseViewType {
    REFINE,
    LIGHT_CASE,
    FULL_CASE,
    LIGHT_CASE_LIST
}
