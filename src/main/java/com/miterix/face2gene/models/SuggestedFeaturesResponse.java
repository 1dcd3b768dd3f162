/*
 * Holds the suggested features read from the suggestedFeatures key, or null when that key is
 * missing.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SuggestedFeaturesResponse
{
	@SerializedName("suggestedFeatures") private ArrayList<SuggestedFeature> suggestedFeatures;

	public ArrayList<SuggestedFeature> getSuggestedFeatures() { return suggestedFeatures; }
}
