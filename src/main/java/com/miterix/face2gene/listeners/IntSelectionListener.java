/*
 * Reports a newly selected int position.
 */
package com.miterix.face2gene.listeners;

public interface IntSelectionListener {
    void onPositionChanged(int pos);
}
