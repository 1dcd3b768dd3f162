package com.miterix.face2gene.fragments;

/**
 * Implementers return true when they handled the back press themselves; the contract holds no
 * state.
 */
public interface NavigationGuard {
    boolean handleBackPressed();
}
