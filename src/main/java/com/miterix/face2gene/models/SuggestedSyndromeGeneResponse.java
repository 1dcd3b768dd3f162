/*
 * Gson response model that holds three lists, read from the keys suggestedSyndromes,
 * suggestedGenes and selectedSyndromes. Each getter returns its field directly, so a list is null
 * when its key was absent from the JSON.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SuggestedSyndromeGeneResponse {
    @SerializedName("suggestedSyndromes")
    private List<SuggestedSyndrome> suggestedSyndromes;

    public List<SuggestedSyndrome> getSuggestedSyndromes() {
        return suggestedSyndromes;
    }

    public List<SuggestedGene> getSuggestedGenes() {
        return suggestedGenes;
    }

    public List<SelectedSyndrome> getSelectedSyndromes() {
        return selectedSyndromes;
    }

    @SerializedName("suggestedGenes")
    private List<SuggestedGene> suggestedGenes;

    @SerializedName("selectedSyndromes")
    private List<SelectedSyndrome> selectedSyndromes;
}
