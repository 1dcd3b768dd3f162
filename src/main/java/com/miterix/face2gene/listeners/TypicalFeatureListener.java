package com.miterix.face2gene.listeners;

import com.miterix.face2gene.models.TypicalFeature;

/**
 * Reports selection of a typical feature, or a change to its note text.
 */
public interface TypicalFeatureListener {
    void onFeatureSelected(TypicalFeature syndromeFeature);
    void onFeatureNoteChanged(TypicalFeature syndromeFeature, String note);
}
