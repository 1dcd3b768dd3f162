/*
 * Photo sources, each carrying a fixed int from getValue: case photos give 0 and similar images
 * give 1.
 */
package com.miterix.face2gene.enums;

public enum PhotoSource {
    SOURCE_CASE_PHOTOS(0),
    SOURCE_SIMILAR_IMAGES(1);

    private int _value;

    PhotoSource(int value) {
        _value = value;
    }

    public int getValue() {
        return _value;
    }

}
