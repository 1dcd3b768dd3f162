/*
 * The kinds of date a case or photo can carry.
 */
package com.miterix.face2gene.enums;

public enum DateType {
    DATE_OF_BIRTH,
    DATE_OF_VISIT,
    DATE_PHOTO_TAKEN
}
