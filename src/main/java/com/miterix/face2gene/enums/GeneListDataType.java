/*
 * Kinds of data a gene list can be built from.
 */
package com.miterix.face2gene.enums;

public enum GeneListDataType {
    DATA_TYPE_REGULAR_LIST,
    DATA_TYPE_SYNDROME_GENES_LIST,
    DATA_TYPE_SEARCH_LIST
}
