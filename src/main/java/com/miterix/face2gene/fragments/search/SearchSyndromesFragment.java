/*
 * Searches syndromes and shows them through the case's diagnosis view model bound to the layout.
 * createAdapter switches that view model out of its search state before binding it, and each
 * response reaches it through updateSearchQuery. Selecting a syndrome stores it in CaseFragment
 * before the back stack is cleared and its detail screen opened; toggling one opens the diagnose
 * dialog.
 */
package com.miterix.face2gene.fragments.search;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters2.SyndromeAdapter;
import com.miterix.face2gene.casecontrol.SyndromeActions;
import com.miterix.face2gene.fragments.clinic.CaseFragment;
import com.miterix.face2gene.fragments.clinic.SyndromeDetailsFragment;
import com.miterix.face2gene.listeners.SyndromeParentListener;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.SearchQuery;
import com.miterix.face2gene.models.SyndromeParent;
import com.miterix.face2gene.models.SyndromeQuery;
import com.miterix.face2gene.viewmodel.DiagnosisViewModel;

public class SearchSyndromesFragment extends SearchFragment implements SyndromeParentListener {

	private DiagnosisViewModel viewModel;

	public static SearchSyndromesFragment newInstance() {
		return new SearchSyndromesFragment();
	}

	@Override
	protected void createAdapter() {
        viewModel = CaseRepository.getInstance().getCaseViewModel();
        viewModel.updateSearchState(false);
        resultsBinder.setListener(this);
        resultsBinder.setViewModel(viewModel);
    }

	@Override
	protected void clearAdapter() {

		// Casts to SyndromeAdapter, so the list must hold one; with no view or no adapter, nothing
		// is detached.
		if(recyclerView != null && recyclerView.getAdapter() != null) {
			SyndromeAdapter adapter = (SyndromeAdapter) recyclerView.getAdapter();
			adapter.clearListener();
		}
	}

    @Override
    protected void clearResults() {
    }

	@Override
	public void onSyndromeParentSelected(SyndromeParent parent) {
		scrollPosition = recyclerView.getScrollState();
		// Stored before the back stack is cleared and the detail screen, which gets no syndrome
		// argument, is shown.
		CaseFragment.storeSyndrome(parent);
		if (listener != null) {
			listener.clearBackStack();
			listener.showFragment(SyndromeDetailsFragment.newInstance(true), true, "syndrome_detail_fragment");
		}
	}

	@Override
	public void onSyndromeParentToggled(SyndromeParent parent, boolean isDiagnosis) {
        // The dialog receives the source label "Refine_Search" and this fragment as its listener.
        SyndromeActions.showDiagnoseDialog(parent, "Refine_Search", isDiagnosis, this);
    }

	@Override
	protected void searchFor(String query) {
		runQuery(query, api.searchSyndromes(query), true);
	}

	@Override
	protected void showResults(SearchQuery response) {
        // Relies on searchSyndromes answering with a SyndromeQuery.
        SyndromeQuery syndromeQuery = (SyndromeQuery) response;
        viewModel.updateSearchQuery(syndromeQuery);
	}

	@Override
	protected String getEmptyText() {
		return getString(R.string.search_syndromes_empty);
	}

	@Override
	protected void resetResults() {
    }
}
