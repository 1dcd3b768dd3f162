/*
 * Reports a suggested gene being selected or its note being changed.
 */
package com.miterix.face2gene.listeners;

import com.miterix.face2gene.models.SuggestedGene;

public interface SuggestedGeneListener {
    void onGeneSelected(SuggestedGene gene);
    void onGeneNoteChanged(SuggestedGene gene, String note);
}
