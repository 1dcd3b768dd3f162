/*
 * Presents one typical feature for binding. Whether it is the selected-feature subclass decides
 * both selection and presence. Placeholder text is returned when the feature or its inner feature
 * is missing.
 */
package com.miterix.face2gene.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.miterix.face2gene.models.Feature;
import com.miterix.face2gene.models.SelectedFeature;
import com.miterix.face2gene.models.TypicalFeature;

public class TypicalFeatureViewModel extends BaseObservable {
    private TypicalFeature feature;


	public TypicalFeatureViewModel() { }

    public TypicalFeatureViewModel(TypicalFeature feature) {
        this.feature = feature;
    }

    public void setFeature(TypicalFeature feature) {
        this.feature = feature;
    }

    @Bindable
    public boolean isPresent2() {
        // True only for a selected feature that is also marked present, so an unselected feature
        // is never present.
        return feature != null && feature instanceof SelectedFeature && ((SelectedFeature)feature).isPresent();
    }

    @Bindable
    public boolean isSelected() {
        return feature != null && feature instanceof SelectedFeature;
    }

    public String getFeatureName() {
        return feature != null && feature.getFeature() != null ?
                feature.getFeature().getFeatureName() :
                "N/A";
    }

    public String getHpoId() {
        // The placeholder keeps the HPO prefix, so the row still reads as an HPO field.
        return feature != null && feature.getFeature() != null ?
                feature.getFeature().getHpoFullId() :
                "HP: N/A";
    }

    public boolean hasDescription() {
        Feature feat = feature != null ? feature.getFeature() : null;
        if (feat == null) {
            return false;
        }
        // Any one of three sources is enough: a positive eom id, non-empty description text, or
        // the feature's own description flag.
        return feat.getEomId() > 0 ||
                feat.getFeatureDescription() != null && !"".equals(feat.getFeatureDescription()) ||
                feat.hasDescription();
    }
}
