/*
 * Whether a choice allows multiple selections or only one.
 */
package com.miterix.face2gene.enums;

public enum ChoiceType {
    MULTIPLE_CHOICE,
    SINGLE_CHOICE
}
