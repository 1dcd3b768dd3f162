/*
 * Turns a feature details record into display strings, returning empty text wherever the record,
 * its eom part or a field is missing. hasNoDetails then checks those empty strings, so a view can
 * tell when a record has nothing to show.
 */
package com.miterix.face2gene.viewmodel;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.models.FeatureDetails;

public class FeatureDetailsViewModel {
	private FeatureDetails details;


	public FeatureDetailsViewModel(FeatureDetails details) {
	    this.details = details;
    }

    /**
     * Each eom getter checks the details, then its eom part, then the field, so any missing link
     * yields empty text.
     */
    public String getEomTitle() {
        return details != null && details.getEom() != null && details.getEom().getEomTitle() != null ?
                details.getEom().getEomTitle() :
                "";
    }

	public String getEomDefinition() {
		return details != null && details.getEom() != null && details.getEom().getEomDefinitionObjective() != null ?
				details.getEom().getEomDefinitionObjective() :
				"";
	}

	public String getEomComments() {
		return details != null && details.getEom() != null && details.getEom().getEomComments() != null ?
				details.getEom().getEomComments():
				"";
	}

	public String getEomSynonyms() {
		return details != null && details.getEom() != null && details.getEom().getEomSynonyms() != null ?
				details.getEom().getEomSynonyms() :
				"";
	}

    public String getHpoText() {
        // With no details an empty id is still passed into the string template, so some HPO text
        // is returned in every case.
        String hpoId = details == null ? "" : details.getHpoFullId();
        return Face2GeneApplication.getInstance().getString(R.string.feature_details_hpo, hpoId);
    }

	public String getFeatureDescription() {
		return details != null && details.getFeatureDesc() != null ? details.getFeatureDesc() : "";
	}

	public String getErrorText() {
		return Face2GeneApplication.getInstance().getString(R.string.feature_details_error_temporary);
	}

	/**
	 * The HPO text is not checked, so a record that has only an HPO id still counts as having no
	 * details.
	 */
	public boolean hasNoDetails() {
		return getEomTitle().isEmpty() &&
				getEomDefinition().isEmpty() &&
				getEomComments().isEmpty() &&
				getEomSynonyms().isEmpty() &&
				getFeatureDescription().isEmpty();
	}
}
