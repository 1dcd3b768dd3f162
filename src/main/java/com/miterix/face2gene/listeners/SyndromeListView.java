/*
 * Switches the shown section and also receives syndrome parent selection and toggle events.
 */
package com.miterix.face2gene.listeners;

public interface SyndromeListView extends SyndromeParentListener {
    void showSyndromes();
    void showFeatures();
    void showGenes();
    void showComments();
    void showMeasurements();
}
