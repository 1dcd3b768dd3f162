/*
 * Which side of a photo is meant: frontal or back.
 */
package com.miterix.face2gene.enums;

public enum PhotoSide {
    Frontal,
    Back
}
