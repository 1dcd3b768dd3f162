/*
 * Steps to the previous or the next item.
 */
package com.miterix.face2gene.listeners;

public interface PreviousNextListener {
    void onPrevious();
    void onNext();
}
