/*
 * Holds the genes adapter read by a bound gene list. The adapter is created on the first setGenes
 * or updateQuery call and afterwards updated in place. Each change notifies views so the adapter
 * property is read again.
 */
package com.miterix.face2gene.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.miterix.face2gene.adapters3.GenesAdapter;
import com.miterix.face2gene.enums.GeneListDataType;
import com.miterix.face2gene.models.GeneQuery;
import com.miterix.face2gene.models.SuggestedGene;

import java.util.List;

public class GeneListViewModel extends BaseObservable {
	private SuggestedGeneViewModel suggestedGene;
	private GenesAdapter geneAdapter;


	public GeneListViewModel() {
        suggestedGene = new SuggestedGeneViewModel();
    }


	@Bindable
	public GenesAdapter getGeneAdapter() {
		return geneAdapter;
	}

	public void setGenes(List<? extends SuggestedGene> genes, GeneListDataType listType) {
		if (geneAdapter == null) {
			geneAdapter = new GenesAdapter(genes, listType);
		} else {
			geneAdapter.setListType(listType);
		}

		notifyGenesChanged();
	}

	/**
	 * Only the query's data reaches the adapter, both when creating it and when searching an
	 * existing one.
	 */
	public void updateQuery(GeneQuery query) {
		if (geneAdapter == null) {
			geneAdapter = new GenesAdapter(query.getData());
		} else {
			geneAdapter.search(query.getData());
		}

        notifyGenesChanged();
    }

	public void clearGenes() {
		if (geneAdapter != null) {
			geneAdapter.refresh();
		}

		notifyGenesChanged();
	}

	public void notifyGenesChanged() {
		notifyPropertyChanged(55);
	}
}
