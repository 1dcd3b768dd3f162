/*
 * Searches typical features and shows them through the case metadata view model that the
 * data-bound layout displays. createAdapter fills that view model with the features of the case
 * being edited, and each search response reaches it through updateQuery. Selecting a feature
 * clears the back stack and opens its detail screen; changing a feature's presence only logs an
 * analytics event.
 */
package com.miterix.face2gene.fragments.search;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters2.FeatureAdapter;
import com.miterix.face2gene.enums.FeatureListDataType;
import com.miterix.face2gene.fragments.clinic.FeatureDetailFragment;
import com.miterix.face2gene.fragments.clinic.RefineFeaturesFragment;
import com.miterix.face2gene.listeners.TypicalFeatureListener;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.FeatureQuery;
import com.miterix.face2gene.models.SearchQuery;
import com.miterix.face2gene.models.TypicalFeature;
import com.miterix.face2gene.viewmodel.FeatureListViewModel;

public class SearchFeaturesFragment extends SearchFragment implements TypicalFeatureListener {

	private FeatureListViewModel viewModel;

	public static SearchFeaturesFragment newInstance() {
		return new SearchFeaturesFragment();
	}

	@Override
	protected void clearAdapter() {
		// The adapter is cast to FeatureAdapter, so the list must hold one; with no view or no
		// adapter, nothing is detached.
		if(recyclerView != null && recyclerView.getAdapter() != null) {
			FeatureAdapter adapter = (FeatureAdapter) recyclerView.getAdapter();
			adapter.clearListener();
		}
	}

	@Override
	public void onFeatureSelected(TypicalFeature feature) {
		// Stores the list's scroll state in scrollPosition, which setupAdapter later passes to
		// smoothScrollToPosition.
		scrollPosition = recyclerView.getScrollState();
        if (listener != null) {
			listener.clearBackStack();
            listener.showFragment(FeatureDetailFragment.newInstanceWithApi(feature, true), true, "FeatureDetailFragment");
        }
	}

	@Override
	public void onFeaturePresenceChanged(TypicalFeature feature, String presence) {
        logEventWithDetail("Refine", "Select Feature Search Results", presence);
    }

	@Override
	protected void searchFor(String query) {
		runQuery(query, api.searchFeatures(query), true);
	}

	@Override
	protected void createAdapter() {
        viewModel = CaseRepository.getInstance().getCaseMeta();
        viewModel.setFeatures(RefineFeaturesFragment.onEditCase(), FeatureListDataType.DATA_TYPE_REGULAR_LIST);
        resultsBinder.setListener(this);
        resultsBinder.setViewModel(viewModel);
	}

	@Override
	protected void showResults(SearchQuery response) {
        // The cast relies on searchFeatures answering with a FeatureQuery.
        FeatureQuery data = (FeatureQuery) response;
        viewModel.updateQuery(data);
	}

	@Override
	protected String getEmptyText() {
		return getString(R.string.search_features_empty);
	}

    @Override
    protected void resetResults() {
    }

    @Override
    protected void clearResults() {
    }
}
