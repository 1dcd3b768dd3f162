/*
 * Names the sections that a case's details are grouped into.
 */
package com.miterix.face2gene.enums;

public enum CaseSection {
    GENERAL_INFO,
    MEASUREMENTS,
    SYNDROMES,
    FEATURES,
    COMMENTS,
    GENES
}
