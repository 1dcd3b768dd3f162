/*
 * Signals when scrolling starts and when it ends.
 */
package com.miterix.face2gene.listeners;

public interface ScrollListener {
    void onScrollStart();
    void onScrollEnd();
}
