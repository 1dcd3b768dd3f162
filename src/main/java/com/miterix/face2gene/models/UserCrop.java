/*
 * Serializable crop rectangle, stored as float left, top, width and height, with an integer
 * rotation in degrees. All fields are public and mutable.
 */
package com.miterix.face2gene.models;

import java.io.Serializable;

public class UserCrop implements Serializable {

    private static final long serialVersionUID = 3553357766635744244L;
    public float top;
    public float left;
    public float width;
    public float height;
    public int degree;

    public UserCrop() {
    }

    /**
     * The arguments come in the order left, top, width, height, degree, which differs from the
     * field declaration order, so callers must follow this signature.
     */
    public UserCrop(float left, float top, float width, float height, int degree) {
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
        this.degree = degree;
    }
}
