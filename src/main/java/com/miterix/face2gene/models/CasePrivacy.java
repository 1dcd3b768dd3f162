/*
 * Case privacy levels that Gson maps from PRIVATE, CONTROLLED and OPEN. Each level carries two
 * Android string resource ids and converts to and from the integer codes 0, 1 and 2.
 */
package com.miterix.face2gene.models;

import com.miterix.face2gene.R;
import com.google.gson.annotations.SerializedName;

public enum  CasePrivacy {
	@SerializedName(value = "PRIVATE")
	PrivateAccess(R.string.private_access, R.string.private_access_text),
	@SerializedName(value = "CONTROLLED")
	ControlledAccess(R.string.controlled_access, R.string.controlled_access_text),
	@SerializedName(value = "OPEN")
	OpenAccess(R.string.open_access, R.string.open_access_text);

	private int text;
	private int subtext;

	private CasePrivacy(int text, int subtext) {
		this.text = text;
		this.subtext = subtext;
	}

	public int getText() {
		return text;
	}

	public int getSubtext() {
		return subtext;
	}

	/**
	 * Any code other than 1 or 2 yields PrivateAccess, e.g. 5 or -1.
	 */
	public static CasePrivacy getCasePrivacyByCode(int key){
		switch (key) {
			case 0: return PrivateAccess;
			case 1: return ControlledAccess;
			case 2: return OpenAccess;
			default: return PrivateAccess;
		}
	}

	/**
	 * Switching on a null argument throws NullPointerException.
	 */
	public static int getPrivacyCodeByCasePrivacy(CasePrivacy casePrivacy){
		switch (casePrivacy) {
			case PrivateAccess: return 0;
			case ControlledAccess: return 1;
			case OpenAccess: return 2;
			default: return 0;
		}
	}
	
}
