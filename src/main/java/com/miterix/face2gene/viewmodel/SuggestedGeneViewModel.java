/*
 * Presents one suggested gene for binding; the suggestion can be replaced after construction
 * through setSuggestion.
 */
package com.miterix.face2gene.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.models.SelectedGene;
import com.miterix.face2gene.models.SuggestedGene;

import java.util.Locale;

public class SuggestedGeneViewModel extends BaseObservable {
	private SuggestedGene suggestion;


    public SuggestedGeneViewModel() {}

	public SuggestedGeneViewModel(SuggestedGene suggestion) {
		this.suggestion = suggestion;
	}

	public void setSuggestion(SuggestedGene suggestion) {
		this.suggestion = suggestion;
	}

	@Bindable
	public boolean isSelectedGene() {
		// A suggestion counts as selected when its runtime type is the selected-gene subclass.
		return suggestion != null && suggestion instanceof SelectedGene;
	}

	public String getGeneName() {
		return suggestion != null && suggestion.getGeneName() != null ?
				suggestion.getGeneName() :
				"N/A";
	}

	public String getOmimLabel() {
		// An OMIM id that is null or empty yields no label. Otherwise the id fills the label
		// template with US locale formatting.
		return suggestion.getOmimId() == null || "".equals(suggestion.getOmimId()) ?
				"" :
				String.format(Locale.US, Face2GeneApplication.getInstance().getString(R.string.syndrome_list_omim_label), suggestion.getOmimId());
	}
}
