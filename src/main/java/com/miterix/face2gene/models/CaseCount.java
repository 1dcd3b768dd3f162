/*
 * Gson-mapped pair of public fields read from the JSON keys Personal and Departmental.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CaseCount implements Serializable {

    private static final long serialVersionUID = 1275686061586457827L;
	
	@SerializedName(value = "Personal")
    public Personal personal;

    @SerializedName(value = "Departmental")
    public Departmental departmental;
}
