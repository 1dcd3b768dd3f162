/*
 * Receives start and stop events.
 */
package com.miterix.face2gene.listeners;

public interface StartStopListener {
    void onStart();
    void onStop();
}
