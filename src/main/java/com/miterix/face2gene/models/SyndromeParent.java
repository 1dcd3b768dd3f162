/*
 * Gson model that wraps a Syndrome with per-image match data: trust and mask flags, a detection
 * method, an image id, a single score and a list of scores. Identity is the syndrome id alone, so
 * the class can be used in sets and maps keyed by syndrome. Score lookups read fixed positions in
 * the scores list and fall back to 0.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SyndromeParent implements Serializable {

    private static final long serialVersionUID = 3909229771902086134L;

    @SerializedName("is_trusted")
    private String isTrusted;

    @SerializedName("has_masks")
    private String hasMasks;

    @SerializedName("syndrome")
    private Syndrome syndrome;

    @SerializedName("syndrome_id")
    private String syndromeId;

    @SerializedName("display_method")
    private SyndromeDetectionMethod detectionMethod;

    @SerializedName("image_id")
    private int imageId;

    @SerializedName("score")
    private float score;

    @SerializedName("scores")
    private ArrayList<Double> scores;

    @SerializedName("updated")
    private String updated;

    @SerializedName("fs_id")
    private String fs_id;

    public SyndromeParent() {
    }

    /**
     * Creates an object holding only the given syndrome and its ID.
     */
    public SyndromeParent(Syndrome syndrome) {
        this.syndrome = syndrome;
        // Requires a non-null syndrome. The id is copied here because equals and hashCode read
        // syndromeId, not the wrapped Syndrome.
        this.syndromeId = syndrome.getSyndromeId();
    }

    /**
     * Copy constructor
     */
    public SyndromeParent(SyndromeParent source) {
        this.updated = source.getUpdated();
        this.score = source.getScore();
        this.scores = source.getScores();
        this.syndrome = source.getSyndrome();
        this.isTrusted = source.getIsTrusted();
        this.hasMasks = source.getHasMasks();
        this.detectionMethod = source.getDetectionMethod();
        this.imageId = source.getImageId();
        this.syndromeId = source.getSyndromeId();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SyndromeParent)) return false;
        SyndromeParent sp = (SyndromeParent) obj;
        // Two instances are equal whenever their syndrome ids match, whatever their scores or
        // images. This requires syndromeId to be non-null on the receiver.
        return this.syndromeId.equals(sp.syndromeId);
    }

    @Override
    public int hashCode() {
        return syndromeId.hashCode();
    }

    public String getUpdated() {
        return updated;
    }

    public String getIsTrusted() {
        return isTrusted;
    }

    public String getHasMasks() {
        return hasMasks;
    }

    public ArrayList<Double> getScores() {
        return scores;
    }

    public Syndrome getSyndrome() {
        return syndrome;
    }

    public SyndromeDetectionMethod getDetectionMethod() {
        return detectionMethod;
    }

    public int getImageId() {
        return imageId;
    }

    public String getSyndromeId() {
        return syndromeId;
    }

    public float getScore() {
        return score;
    }

    /**
     * Reads position 0 of scores and returns 0 when the list is null, is empty or holds null
     * there. For example, scores [0.8] gives 0.8.
     */
    public double getGestaltScore() {
        return (scores != null && scores.size() > 0 && scores.get(0) != null)
                ? scores.get(0) : 0;
    }

    /**
     * Reads position 1 of scores with the same fallbacks, so scores [0.8] gives 0 here while [0.8,
     * 0.3] gives 0.3.
     */
    public double getFeaturesScore() {
        return (scores != null && scores.size() > 1 && scores.get(1) != null)
                ? scores.get(1) : 0;
    }

    public void setSyndrome(Syndrome syndrome) {
        this.syndrome = syndrome;
    }
}
