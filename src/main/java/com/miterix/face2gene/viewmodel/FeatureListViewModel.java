/*
 * Holds the typical features adapter that a bound list reads. The adapter is created on first use
 * and otherwise updated in place for new data, a list-type filter, a search query or a refresh.
 * Every change ends with notifyFeaturesChanged so the bound adapter property is read again.
 */
package com.miterix.face2gene.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.miterix.face2gene.adapters3.TypicalFeaturesAdapter;
import com.miterix.face2gene.enums.FeatureListDataType;
import com.miterix.face2gene.models.FeatureQuery;
import com.miterix.face2gene.models.TypicalFeature;

import java.util.List;

public class FeatureListViewModel extends BaseObservable {
	private TypicalFeatureViewModel featureDetail;
	private TypicalFeaturesAdapter featureAdapter;


	public FeatureListViewModel() {
	    featureDetail = new TypicalFeatureViewModel();
    }


	@Bindable
	public TypicalFeaturesAdapter getFeatureAdapter() {
		return featureAdapter;
	}

	public void setFeatures(List<? extends TypicalFeature> features, FeatureListDataType listType) {
		// The first call among setFeatures, updateFilter and updateQuery creates the adapter;
		// later calls reuse that same instance.
		if (featureAdapter == null) {
			featureAdapter = new TypicalFeaturesAdapter(features, listType);
		} else {
			featureAdapter.updateFeatures(features, listType);
		}

		notifyFeaturesChanged();
	}

	public void updateFilter(FeatureListDataType listType) {
		if (featureAdapter == null) {
			featureAdapter = new TypicalFeaturesAdapter();
		} else {
			featureAdapter.setListType(listType);
		}

		notifyFeaturesChanged();
	}

	public void updateQuery(FeatureQuery query) {
		if (featureAdapter == null) {
			featureAdapter = new TypicalFeaturesAdapter(query);
		} else {
			featureAdapter.search(query);
		}

		notifyFeaturesChanged();
	}

	/**
	 * Before any data arrives there is nothing to refresh, but bound views are still notified.
	 */
	public void clearFeatures() {
		if (featureAdapter != null) {
			featureAdapter.refresh();
		}

		notifyFeaturesChanged();
	}

	public void notifyFeaturesChanged() {
		notifyPropertyChanged(46);
	}
}
