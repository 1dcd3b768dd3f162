/*
 * Photo subjects with display labels. toString returns the label, or the constant's name when the
 * label is null, as it would be after the no-argument constructor.
 */
package com.miterix.face2gene.enums;

public enum PhotoSubject {
    rightSideFace("Right Profile"),
    leftSideFace("Left Profile"),
    frontalFace("Frontal"),
    parent("Parent"),
    sibling("Sibling"),
    other("Other"),
;

    PhotoSubject() {
    }

    PhotoSubject(String desc) {
        this.desc = desc;
    }

    String desc;

    @Override
    public String toString() {
        return (desc != null) ? desc : this.name();
    }
}
