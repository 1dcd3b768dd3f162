package com.miterix.face2gene.models;

import java.io.Serializable;

/**
 * Model class for 'Dismissed' Syndrome item
 */

public class DismissedSyndrome extends SyndromeParent implements Serializable {

    private static final long serialVersionUID = 3258892254578208623L;

    /**
     * getId and setId read and write this field, so a dismissed item's id is its suggested
     * syndrome id.
     */
    private int suggested_syndrome_id;

    public DismissedSyndrome() {
        super();
    }

    /**
     * This constructor can be used to create a DismissedSyndrome from another class that extends SyndromeParent.
     */
    public DismissedSyndrome(SyndromeParent syndromeParent) {
        // Copies the shared state through SyndromeParent. suggested_syndrome_id stays 0 until
        // setId is called.
        super(syndromeParent);
    }

    public int getId() {
        return suggested_syndrome_id;
    }

    public void setId(int id) {
        this.suggested_syndrome_id = id;
    }
}
