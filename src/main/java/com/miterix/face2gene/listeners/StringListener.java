/*
 * Reports a string value the user selected.
 */
package com.miterix.face2gene.listeners;

public interface StringListener {
    void onValueSelected(String value);
}
