/*
 * How a feature was found, written in JSON as AUTO_DETECT or A_Z; the first constant maps to
 * AUTO_DETECT.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

public enum FeatureDetectionMethod {
    @SerializedName("AUTO_DETECT")
    FDNA_DETECTED,
    @SerializedName("A_Z")
    A_Z
}
