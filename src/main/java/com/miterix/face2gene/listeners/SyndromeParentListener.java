/*
 * Reports a syndrome parent being selected or toggled to a new state.
 */
package com.miterix.face2gene.listeners;

import com.miterix.face2gene.models.SyndromeParent;

public interface SyndromeParentListener {
    void onSyndromeParentSelected(SyndromeParent syndromeDetail);
    void onSyndromeParentToggled(SyndromeParent syndromeDetail, boolean state);
}
