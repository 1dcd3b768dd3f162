/*
 * Holds a string array that can be replaced, extended, read or cleared.
 */
package com.miterix.face2gene.listeners;

public interface StringArrayStore {
    void setValues(String[] values);
    void addValues(String[] values);
    String[] getValues();
    void clearValues();
}
