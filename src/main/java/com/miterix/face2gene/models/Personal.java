/*
 * Three integer tallies read from the JSON keys OPEN, CLOSED and UNDIAGNOSED; each one stays 0
 * when its key is missing.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Personal implements Serializable
{
	private static final long serialVersionUID = 6297438165211918940L;
	@SerializedName("OPEN") public int open;
	@SerializedName("CLOSED") public int close;
	@SerializedName("UNDIAGNOSED") public int undiagnosed;

}
