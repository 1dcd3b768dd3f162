/*
 * Turns a gene details record into display strings, giving empty text for any missing record or
 * field. Multi-valued fields arrive joined by pipe characters and are split onto separate lines.
 * hasNoDetails reports whether every field it checks came out empty.
 */
package com.miterix.face2gene.viewmodel;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.models.GeneDetails;

public class GeneDetailsViewModel {
	private GeneDetails gene;


	public GeneDetailsViewModel(GeneDetails gene) {
		this.gene = gene;
	}

	public String getDescriptionText() {
        if (gene != null && gene.getDescription() != null) {
            String text = gene.getDescription();
            // Upper-cases only the first character: "tumor suppressor" becomes "Tumor suppressor".
            // An empty description stays empty.
            return text != null && text.length() > 0 ? text.substring(0, 1).toUpperCase() + text.substring(1) : text;
        }

        return "";
    }

    public String getSymbol() {
        return gene != null && gene.getSymbol() != null ? gene.getSymbol() : "";
    }

    public String getSynonyms() {
        // Each pipe becomes the platform line separator, so "A|B|C" shows as three lines;
        // references and designations are split the same way.
        return gene != null && gene.getSynonyms() != null ?
				gene.getSynonyms().replace("|", System.getProperty("line.separator")) :
				"";
    }

    public String getReferences() {
        return gene != null && gene.getReferences() != null ?
				gene.getReferences().replace("|", System.getProperty("line.separator")) :
				"";
    }

    public String getMapLocation() {
        return gene != null && gene.getMapLocation() != null ? gene.getMapLocation() : "";
    }

    public String getGeneType() {
        return gene != null && gene.getGeneType() != null ? gene.getGeneType() : "";
    }

    public String getDesignations() {
        return gene != null && gene.getDesignations() != null ?
				gene.getDesignations().replace("|", System.getProperty("line.separator")) :
				"";
    }


    public String getSummary() {
        return gene != null && gene.getSummary() != null ? gene.getSummary() : "";
    }

    public String getErrorText() {
        return Face2GeneApplication.getInstance().getString(R.string.gene_details_error_temporary);
    }

    /**
     * The description is not checked, so a record with only a description still counts as having
     * no details.
     */
    public boolean hasNoDetails() {
        return getSymbol().isEmpty() &&
				getSynonyms().isEmpty() &&
				getReferences().isEmpty() &&
				getMapLocation().isEmpty() &&
				getGeneType().isEmpty() &&
				getDesignations().isEmpty() &&
				getSummary().isEmpty();
    }
}
