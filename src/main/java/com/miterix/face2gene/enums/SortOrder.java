/*
 * Sort direction, ascending or descending, or OFF for no sorting.
 */
package com.miterix.face2gene.enums;

public enum SortOrder {
    ASC,
    DESC,
    OFF
}
