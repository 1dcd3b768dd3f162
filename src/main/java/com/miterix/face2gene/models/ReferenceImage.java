/*
 * An Image that adds aligned and thumbnail URLs and the case id it belongs to, all read from JSON.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReferenceImage extends Image implements Serializable
{
	private static final long serialVersionUID = -2888730325360896034L;

	@SerializedName("aligned_url")    private String alignedUrl;
	@SerializedName("thumbnail_url")  private String thumbnailUrl;
	/**
	 * Filled from case_id; this class defines no getter for it.
	 */
	@SerializedName("case_id")   private int caseId;

	public String getAlignedUrl() { return alignedUrl; }
	public String getThumbnailUrl() { return thumbnailUrl; }
}
