/*
 * A gene with id, OMIM id and name read from JSON.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuggestedGene implements Serializable
{
	private static final long serialVersionUID = 6850771524204175447L;

	@SerializedName("gene_id") protected int geneId;
	@SerializedName("omim_id") protected String omimId;
	@SerializedName("gene_name") protected String geneName;

	public int getGeneId() { return geneId; }

	public String getGeneName() { return geneName; }

	public String getOmimId() { return omimId; }

	/**
	 * Equality rests on geneId alone, so two genes with id 5 but different names count as equal in
	 * List.contains, indexOf and remove.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o instanceof SuggestedGene) {
			return geneId == ((SuggestedGene) o).getGeneId();
		}
		return false;
	}
}
