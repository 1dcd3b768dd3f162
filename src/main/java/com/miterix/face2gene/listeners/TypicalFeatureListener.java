package com.miterix.face2gene.listeners;

import com.miterix.face2gene.models.TypicalFeature;

/**
 * Reports selection of a typical feature, or a change to its presence ("Present" or "Absent").
 */
public interface TypicalFeatureListener {
    void onFeatureSelected(TypicalFeature syndromeFeature);
    void onFeaturePresenceChanged(TypicalFeature syndromeFeature, String presence);
}
