/*
 * Presents a selected feature as an item of the FEATURES case section, exposing its name, its HPO
 * id and whether it is present. Name and id fall back to "" when either the selected feature or
 * its inner feature is missing. setSelectedFeature stores the object both in the typed field and
 * in the inherited item field.
 */
package com.miterix.face2gene.sharing.viewmodels;

import com.miterix.face2gene.enums.CaseSection;
import com.miterix.face2gene.listeners.SectionItemListener;
import com.miterix.face2gene.models.SelectedFeature;

public class SelectedFeatureViewModel extends ItemViewModel {

    private SelectedFeature selectedFeature;

    public SelectedFeatureViewModel(final SectionItemListener itemsListener) {
        super(itemsListener, CaseSection.FEATURES);
    }

    public void setSelectedFeature(SelectedFeature feature) {
        selectedFeature = feature;
        item = selectedFeature;
    }

    public String getFeatureName() {
        // Both levels are checked, because a selected feature can exist without inner feature
        // data.
        return selectedFeature != null && selectedFeature.getFeature() != null ?
                selectedFeature.getFeature().getFeatureName() : "";
    }

    public String getHpoId() {
        return selectedFeature != null && selectedFeature.getFeature() != null ?
                selectedFeature.getFeature().getHpoFullId() : "";
    }

    public boolean isPresent() {
        return selectedFeature != null && selectedFeature.isPresent();
    }
}
