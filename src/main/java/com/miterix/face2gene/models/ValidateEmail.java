package com.miterix.face2gene.models;

import com.google.gson.a.c;

/**
 * isFound is a primitive, so it reads false when never set.
 */
public class ValidateEmail {
    @c(a = "found")
    private boolean isFound;

    public boolean isFound() {
        return isFound;
    }
}
