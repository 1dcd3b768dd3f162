/*
 * Serializable tallies of open, closed and undiagnosed items, read from capitalised JSON keys. The
 * fields are public and stay zero when a key is absent.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Departmental implements Serializable {

    private static final long serialVersionUID = 7817412548905053040L;

    @SerializedName("OPEN")
    public int open;

    @SerializedName("CLOSED")
    public int close;

    @SerializedName("UNDIAGNOSED")
    public int undiagnosed;
}
