/*
 * A SyndromeParent suggested for a case, with the server's suggestion id read from
 * suggested_syndrome_id.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuggestedSyndrome extends SyndromeParent implements Serializable
{
	private static final long serialVersionUID = 7202838365173385666L;
	@SerializedName("suggested_syndrome_id") private int suggestedSyndromeId;

	public SuggestedSyndrome() {
		super();
	}

	public SuggestedSyndrome(Syndrome syndrome)
	{
		super(syndrome);
	}

	public SuggestedSyndrome(SelectedSyndrome syndrome) { super(syndrome); }

	/**
	 * Only this constructor copies the suggested id; the other constructors leave it at 0 until
	 * setId is called.
	 */
	public SuggestedSyndrome(SuggestedSyndrome syndrome)
	{
		super(syndrome);
		suggestedSyndromeId = syndrome.getId();
	}

	public int getId() { return suggestedSyndromeId; }
	public void setId(int id) { suggestedSyndromeId = id; }
}
