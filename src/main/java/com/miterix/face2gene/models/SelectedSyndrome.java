/*
 * A SyndromeParent the user has selected, with the server's selection id, a DiagnosisStatus read
 * from the diagnosis key and an integer is_unselected flag.
 */
package com.miterix.face2gene.models;

import com.miterix.face2gene.enums.DiagnosisStatus;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SelectedSyndrome extends SyndromeParent implements Serializable
{
	private static final long serialVersionUID = -5035805940234645150L;

	@SerializedName("selected_syndrome_id") private int selectedSyndromeId;
	@SerializedName("diagnosis") private DiagnosisStatus diagnosis;
	/**
	 * An integer flag read from is_unselected; this class defines no accessor for it.
	 */
	@SerializedName("is_unselected") private int  isUnselected;

	public SelectedSyndrome() {
		super();
	}

	public SelectedSyndrome(SyndromeParent syndromeParent) {
		super(syndromeParent);
	}

	public DiagnosisStatus getDiagnosisType() { return diagnosis; }
	public void setDiagnosisType(DiagnosisStatus type) { diagnosis = type; }

	public int getSelectedSyndromeId() { return selectedSyndromeId; }
}
