/*
 * An Image that adds two URLs read from JSON, aligned_url and thumbnail_url, and exposes both
 * through getters.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PublicImage extends Image implements Serializable
{
	private static final long serialVersionUID = 2383282651996016620L;

	@SerializedName("aligned_url")    private String alignedUrl;
	@SerializedName("thumbnail_url")  private String thumbnailUrl;

	public String getAlignedUrl() { return alignedUrl; }
	public String getThumbnailUrl() { return thumbnailUrl; }
}
