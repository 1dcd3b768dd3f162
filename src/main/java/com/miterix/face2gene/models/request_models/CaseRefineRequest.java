/*
 * Request body listing the syndromes selected and dismissed and the features selected for a case.
 * Each getter creates an empty list on first use when none is set, so callers can add to the
 * returned list directly. Once a getter has run, its key is sent as an empty array instead of
 * being left out.
 */
package com.miterix.face2gene.models.request_models;

import com.miterix.face2gene.models.DismissedSyndrome;
import com.miterix.face2gene.models.SelectedFeature;
import com.miterix.face2gene.models.SelectedSyndrome;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CaseRefineRequest {

    @SerializedName("selectedSyndromes")
    private List<SelectedSyndrome> selectedSyndromes;

    @SerializedName("dismissedSyndromes")
    private List<DismissedSyndrome> dismissedSyndromes;

    @SerializedName("selectedFeatures")
    private List<SelectedFeature> selectedFeatures;

    public List<SelectedSyndrome> getSelectedSyndromes() {
        // The list returned is the one this request holds, so adding to it changes what is sent.
        if (selectedSyndromes == null) {
            selectedSyndromes = new ArrayList<>();
        }
        return selectedSyndromes;
    }

    public List<DismissedSyndrome> getDismissedSyndromes() {
        if (dismissedSyndromes == null) {
            dismissedSyndromes = new ArrayList<>();
        }
        return dismissedSyndromes;
    }

    public List<SelectedFeature> getSelectedFeatures() {
        if (selectedFeatures == null) {
            selectedFeatures = new ArrayList<>();
        }
        return selectedFeatures;
    }

    /**
     * Setters store the given list itself; passing null clears it, and the next getter replaces it
     * with a new empty list.
     */
    public void setSelectedSyndromes(List<SelectedSyndrome> selectedSyndromes) {
        this.selectedSyndromes = selectedSyndromes;
    }

    public void setDismissedSyndromes(List<DismissedSyndrome> dismissedSyndromes) {
        this.dismissedSyndromes = dismissedSyndromes;
    }

    public void setSelectedFeatures(List<SelectedFeature> selectedFeatures) {
        this.selectedFeatures = selectedFeatures;
    }
}
