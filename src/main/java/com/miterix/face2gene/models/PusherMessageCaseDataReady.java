/*
 * A pushed notice that case data is ready. It carries a done flag, an error code and error text,
 * case and image ids, and a list of type names.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PusherMessageCaseDataReady
{
	/**
	 * Defaults to false, so a payload without done reads as not finished; errorCode, caseId and
	 * imageId likewise read 0 when their keys are absent.
	 */
	@SerializedName("done")        private boolean isDone = false;
	@SerializedName("error_code")  private int errorCode;
	@SerializedName("error_string") private String errorString;
	@SerializedName("case_id")     private int caseId;
	@SerializedName("image_id")    private int imageId;
	@SerializedName("types")       private ArrayList<String> types;

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorString() {
		return errorString;
	}

	public int getImageId() {
		return imageId;
	}

	public ArrayList<String> getTypes() {
		return types;
	}

	public boolean isDone() {
		return isDone;
	}

	public int getCaseId() {
		return caseId;
	}
}
