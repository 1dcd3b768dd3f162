/*
 * Full syndrome reply that extends Syndrome with public similar images, typical features, and
 * flags for in_lmd and is_gene. The lists are null when their keys are absent, and the flags
 * default to false.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Model for the "get full syndrome" call response
 */
public class FullSyndrome extends Syndrome implements Serializable {
    private static final long serialVersionUID = 9056916575122602651L;

    @SerializedName("publicSimilarImages")
    private List<PublicImage> similarImages;

    @SerializedName("typical_features")
    private List<TypicalSyndromeFeature> typicalFeatures;

    @SerializedName("in_lmd")
    private boolean inLMD;
    @SerializedName("is_gene")
    private boolean isGene;

    public List<TypicalSyndromeFeature> getTypicalFeatures() {
        return typicalFeatures;
    }

    public List<PublicImage> getSimilarImages() {
        return similarImages;
    }

    public boolean isInLMD() {
        return inLMD;
    }

    public boolean isGene() {
        return isGene;
    }
}
