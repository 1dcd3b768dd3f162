/*
 * Reports an integer id toggled on or off.
 */
package com.miterix.face2gene.listeners;

public interface IdToggleListener {
    void onIdToggled(Integer id, boolean value);
}
