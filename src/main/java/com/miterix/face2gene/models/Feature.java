/*
 * Serializable phenotype feature, built either by Gson from snake_case keys or by the
 * five-argument constructor. That constructor leaves the description text and hpoId unset.
 * Identity rests only on featureId: equals and hashCode both use it, so two features with the same
 * id but different names count as equal in sets and maps.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Feature implements Serializable {

    private static final long serialVersionUID = 6445935108185505096L;

    /**
     * Not mapped from JSON, so a deserialized feature keeps false; only the constructor can set
     * it.
     */
    private boolean hasDescription = false;

    @SerializedName("feature_name")
    private String featureName;

    @SerializedName("eom_id")
    private int eomId;

    @SerializedName("hpo_full_id")
    private String hpoFullId;

    @SerializedName("feature_desc")
    private String featureDescription;

    @SerializedName("feature_id")
    private int featureId;

    @SerializedName("hpo_id")
    private int hpoId;

    public Feature() {
    }

    public Feature(int featureId, String featureName, String hpoFullId, int eomId, boolean hasDescription) {
        this.featureId = featureId;
        this.featureName = featureName;
        this.hpoFullId = hpoFullId;
        this.eomId = eomId;
        this.hasDescription = hasDescription;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Feature))
            return false;
        Feature other = (Feature) obj;
        return featureId == other.featureId;
    }

    @Override
    public int hashCode() {
        // Returning the id itself keeps hashCode consistent with equals; for example, id 42 hashes
        // to 42.
        return featureId;
    }

    public int getFeatureId() {
        return featureId;
    }

    public String getFeatureName() {
        // Substitutes "N/A" for a missing name, so callers never receive null.
        return featureName == null ? "N/A" : featureName;
    }

    public int getHpoId() {
        return hpoId;
    }

    public int getEomId() {
        return eomId;
    }

    public String getHpoFullId() {
        return hpoFullId;
    }

    public String getFeatureDescription() {
        return featureDescription;
    }

    public boolean hasDescription() {
        return hasDescription;
    }
}
