/*
 * A SuggestedGene the user has selected, with selection and syndrome ids, a linked Syndrome and
 * timestamp strings read from JSON.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SelectedGene extends SuggestedGene implements Serializable
{
	private static final long serialVersionUID = 8986362254961122056L;

	@SerializedName("selected_gene_id") private int selectedGeneId;
	@SerializedName("syndrome_id") private int syndromeId;
	@SerializedName("syndrome") private Syndrome syndrome;

	@SerializedName("created_at") private String createdAt;
	@SerializedName("updated_at") private String updatedAt;

	public SelectedGene()
	{
		super();
	}

	/**
	 * Copies only the gene id, name and OMIM id; the selection id, syndrome id and syndrome stay 0
	 * or null.
	 */
	public SelectedGene(SuggestedGene suggestedGene)
	{
		this.geneId = suggestedGene.geneId;
		this.geneName = suggestedGene.geneName;
		this.omimId = suggestedGene.omimId;
	}

	public int getSelectedGeneId() { return selectedGeneId; }

	public int getSyndromeId() { return syndromeId; }

	public String getCreatedAt() { return createdAt; }

	public String getUpdatedAt() { return updatedAt; }

	/**
	 * Uses the linked syndrome's OMIM id first, then the gene's own, then an empty string; a
	 * copied gene with no syndrome returns its copied OMIM id.
	 */
	@Override public String getOmimId() {
		return syndrome != null ? syndrome.getOmimId() :
				super.getOmimId() != null ? super.getOmimId() : "";
	}
}
