/*
 * Response model for an email lookup: isFound reports the server's "found" flag and is false when
 * the key is absent.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

public class ValidateEmail {
    @SerializedName("found")
    private boolean isFound;

    public boolean isFound() {
        return isFound;
    }
}
