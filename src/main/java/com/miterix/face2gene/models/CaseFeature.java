/*
 * Feature entry on a case, extending TypicalFeature with Gson-mapped id, score, display method,
 * syndrome and image ids plus an update string. Its constructors either wrap a bare feature,
 * taking featureId from it, or copy another case feature field by field.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CaseFeature extends TypicalFeature implements Serializable {

    private static final long serialVersionUID = 4828141387744901625L;
    @SerializedName(value = "updated")
    private String updated;

    @SerializedName(value = "feature_id")
    private int featureId;

    @SerializedName(value = "score")
    private float score;

    @SerializedName(value = "display_method")
    private FeatureDetectionMethod displayMethod;

    @SerializedName(value = "syndrome_id")
    private int syndromeId;

    @SerializedName(value = "image_id")
    private int imageId;

    public CaseFeature() {
        super();
    }

    /**
     * Only the wrapped feature and its id are carried over; score, syndromeId and imageId start at
     * 0, and updated and displayMethod start at null.
     */
    public CaseFeature(TypicalFeature typicalFeature) {
        super(typicalFeature.getFeature());
        featureId = typicalFeature.getFeature().getFeatureId();
    }

    public CaseFeature(Feature feature) {
        super(feature);
        featureId = feature.getFeatureId();
    }

    /**
     * Copies each field declared here from the source and passes the source's feature to the
     * superclass constructor.
     */
    public CaseFeature(CaseFeature caseFeature) {
        super(caseFeature.getFeature());
        updated = caseFeature.getUpdated();
        featureId = caseFeature.getFeatureId();
        score = caseFeature.getScore();
        displayMethod = caseFeature.getDisplayMethod();
        syndromeId = caseFeature.getSyndromeId();
        imageId = caseFeature.getImageId();
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public int getFeatureId() {
        return featureId;
    }

    public void setFeatureId(int featureId) {
        this.featureId = featureId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public FeatureDetectionMethod getDisplayMethod() {
        return displayMethod;
    }

    public void setDisplayMethod(FeatureDetectionMethod displayMethod) {
        this.displayMethod = displayMethod;
    }

    public int getSyndromeId() {
        return syndromeId;
    }

    public void setSyndromeId(int syndromeId) {
        this.syndromeId = syndromeId;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
