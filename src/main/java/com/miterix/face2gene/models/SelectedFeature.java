/*
 * A CaseFeature the user has picked, with the server's selection id and its presence and
 * unselection flags, both stored as integers.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SelectedFeature extends CaseFeature implements Serializable
{
	private static final long serialVersionUID = 6516577913097556488L;
	private static final int FEATURE_IS_PRESENT = 1;
	private static final int FEATURE_IS_ABSENT = 0;

	@SerializedName("selected_feature_id") private int selectedFeatureId;
	/**
	 * Stored as 1 or 0; isPresent() is true only for exactly 1, so any other value, such as 2,
	 * reads as absent.
	 */
	@SerializedName("is_present")         private int isPresent;
	@SerializedName("is_unselected") private int is_unselected;

	public SelectedFeature() {
		super();
	}

	public SelectedFeature(CaseFeature feature) {
		super(feature);
	}

	public SelectedFeature(TypicalFeature m) {
		super (m);
	}

	/**
	 * The other constructors leave isPresent at 0, so features built through them start out
	 * absent.
	 */
	public SelectedFeature(Feature feature, int isPresent) {
		super(feature);
		this.isPresent = isPresent;
	}

	public int getSelectedFeatureId() { return selectedFeatureId; }

	public int isUnselected() {
		return is_unselected;
	}

	public void setIsUnselected(int unselected) {
		this.is_unselected  = unselected;
	}

	public boolean isPresent() { return isPresent == FEATURE_IS_PRESENT; }

	public void setPresent(boolean present) {
		isPresent = present ? FEATURE_IS_PRESENT : FEATURE_IS_ABSENT;
	}
}
