/*
 * Serializable wrapper around a single Feature. Equality and hashing delegate to the wrapped
 * Feature, so two wrappers compare equal whenever their features do.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TypicalFeature implements Serializable {

    private static final long serialVersionUID = -8846471512992937451L;
    @SerializedName("feature")
    private Feature feature;

    public TypicalFeature() {
    }

    public TypicalFeature(Feature feature) {
        this.feature = feature;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TypicalFeature)) return false;
        final TypicalFeature typicalFeature = (TypicalFeature) obj;
        // The comparison is null-safe in both directions: two wrappers with null features are
        // equal, and a null feature never equals a non-null one.
        return this.feature != null ? this.feature.equals(typicalFeature.feature) :
                typicalFeature.feature == null;
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null feature, which stays consistent with equals treating all
        // null-feature wrappers as equal.
        return feature != null ? feature.hashCode() : 0;
    }

    public Feature getFeature() {
        return feature;
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
    }
}
