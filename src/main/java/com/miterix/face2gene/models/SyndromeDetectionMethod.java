package com.miterix.face2gene.models;

import com.google.gson.a.c;

/**
 * How a result was matched. getGestaltScore and getFeaturesScore read the two score slots.
 */
public enum SyndromeDetectionMethod {

    @c(a = "GESTALT_MATCH")
    GESTALT,

    @c(a = "FEATURE_MATCH")
    FEATURES

}
