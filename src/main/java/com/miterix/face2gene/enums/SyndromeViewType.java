/*
 * Whether a syndrome is shown in full or in refine view.
 */
package com.miterix.face2gene.enums;

public enum SyndromeViewType {
    SYNDROME_FULL_VIEW,
    SYNDROME_REFINE_VIEW
}
