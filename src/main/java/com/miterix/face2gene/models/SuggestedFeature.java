/*
 * A CaseFeature suggested for a case, with the server's suggestion id read from
 * suggested_feature_id.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuggestedFeature extends CaseFeature implements Serializable
{
	private static final long serialVersionUID = -2226004969725271651L;
	@SerializedName("suggested_feature_id") private int suggestedFeatureId;

	public SuggestedFeature() {
		super();
	}

	/**
	 * Only this copy constructor carries the suggested id over; built from a SelectedFeature or a
	 * Feature, the id stays 0.
	 */
	public SuggestedFeature(SuggestedFeature feature) {
		super(feature);
		this.suggestedFeatureId = feature.getSuggestedFeatureId();
	}

	public SuggestedFeature(SelectedFeature feature)
	{
		super(feature);
	}

	public SuggestedFeature(Feature feature)
	{
		super(feature);
	}

	public int getSuggestedFeatureId() {
		return suggestedFeatureId;
	}

	/**
	 * Sets the same field that getSuggestedFeatureId reads.
	 */
	public void setDetectedFeature_id(int suggestedFeatureId) {
		this.suggestedFeatureId = suggestedFeatureId;
	}
}
