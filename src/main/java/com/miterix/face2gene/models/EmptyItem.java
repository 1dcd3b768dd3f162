/*
 * Serializable item that holds a single text. The text is fixed at construction and read back
 * through getEmptyText, with no setter.
 */
package com.miterix.face2gene.models;

import java.io.Serializable;

public class EmptyItem implements Serializable {

    private static final long serialVersionUID = -3426481933443475250L;

    private String emptyText;

    public EmptyItem(String emptyText) {
        this.emptyText = emptyText;
    }

    public String getEmptyText() {
        return emptyText;
    }
}
