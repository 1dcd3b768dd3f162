/*
 * Maps the server's detection-method strings GESTALT_MATCH and FEATURE_MATCH onto two enum
 * constants for Gson.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

public enum SyndromeDetectionMethod {

    @SerializedName("GESTALT_MATCH")
    GESTALT,

    @SerializedName("FEATURE_MATCH")
    FEATURES

}
