/*
 * A pushed notice that gives the resolved PhotoSubject for one image of one case.
 */
package com.miterix.face2gene.models;

import com.miterix.face2gene.enums.PhotoSubject;
import com.google.gson.annotations.SerializedName;

public class PusherMessageImageTypeResolved
{
	/**
	 * Gson maps the image_type string onto the PhotoSubject constants; a value that matches no
	 * constant leaves this null.
	 */
	@SerializedName("image_type") private PhotoSubject imageType;
	@SerializedName("image_id")   private int imageId;
	@SerializedName("case_id")    private int caseId;

	public PhotoSubject getImageType() {
		return imageType;
	}

	public int getImageId() {
		return imageId;
	}

	public int getCaseId() {
		return caseId;
	}
}
