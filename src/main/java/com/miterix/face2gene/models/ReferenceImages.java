/*
 * Two lists of similar reference images, one under my_similar_images and one under
 * team_similar_images; either list is null when its key is missing from the JSON.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReferenceImages implements Serializable
{
	private static final long serialVersionUID = 9057452929541453770L;

	@SerializedName("my_similar_images") private List<ReferenceImage> mySimilarImages;
	@SerializedName("team_similar_images") private List<ReferenceImage> teamSimilarImages;

	public List<ReferenceImage> getMySimilarImages() { return mySimilarImages; }
	public List<ReferenceImage> getTeamSimilarImages() { return teamSimilarImages; }
}
