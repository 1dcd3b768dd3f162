package com.miterix.face2gene.fragments;

/**
 * Implementers return true when leaving is allowed; the contract holds no state.
 */
public interface NavigationGuard {
    boolean canNavigateAway();
}
