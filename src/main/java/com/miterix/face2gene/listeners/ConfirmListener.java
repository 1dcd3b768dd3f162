/*
 * Single callback that asks for the case to be edited.
 */
package com.miterix.face2gene.listeners;

public interface ConfirmListener {
    void onEditCase();
}
