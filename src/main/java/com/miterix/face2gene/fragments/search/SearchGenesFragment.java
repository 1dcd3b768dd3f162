/*
 * Searches genes and shows them through the case's gene view model bound to the layout.
 * createAdapter loads that view model with the genes of the case being edited, and each search
 * response reaches it through updateQuery. Tapping a gene clears the back stack and opens its
 * detail screen; editing a gene note only logs an analytics event with the note as detail.
 */
package com.miterix.face2gene.fragments.search;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters2.GeneAdapter;
import com.miterix.face2gene.enums.GeneListDataType;
import com.miterix.face2gene.fragments.clinic.GeneDetailFragment;
import com.miterix.face2gene.fragments.clinic.RefineGenesFragment;
import com.miterix.face2gene.listeners.SuggestedGeneListener;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.GeneQuery;
import com.miterix.face2gene.models.SearchQuery;
import com.miterix.face2gene.models.SuggestedGene;
import com.miterix.face2gene.viewmodel.GeneListViewModel;

public class SearchGenesFragment extends SearchFragment implements SuggestedGeneListener {

	private GeneListViewModel viewModel;

	public static SearchGenesFragment newInstance() {
		return new SearchGenesFragment();
	}

	@Override
	protected void clearAdapter() {
		// Casts to GeneAdapter, so the list must hold one; with no view or no adapter, there is
		// nothing to detach.
		if(recyclerView != null && recyclerView.getAdapter() != null) {
			GeneAdapter adapter = (GeneAdapter) recyclerView.getAdapter();
			adapter.detachListener();
		}
	}

	@Override
	public void onGeneSelected(SuggestedGene gene) {
		// The recycler's scroll state is kept in scrollPosition, which setupAdapter passes to
		// smoothScrollToPosition when the screen is rebuilt.
		scrollPosition = recyclerView.getScrollState();
		if (listener != null) {
			listener.clearBackStack();
			listener.showFragment(GeneDetailFragment.newInstance(gene), true, "GeneDetailFragment");
		}
	}

	@Override
	public void onGeneNoteChanged(SuggestedGene gene, String note) {
        logEventWithDetail("Refine", "Select Gene Search Results", note);
    }

	@Override
	protected void searchFor(String query) {
		runQuery(query, api.searchGenes(query), true);
	}

	@Override
	protected void createAdapter() {
        viewModel = CaseRepository.getInstance().getCaseFlags();
        viewModel.setGenes(RefineGenesFragment.onEditCase(), GeneListDataType.DATA_TYPE_REGULAR_LIST);
        resultsBinder.setListener(this);
        resultsBinder.setViewModel(viewModel);
	}

	@Override
	protected void showResults(SearchQuery response) {
        // Relies on searchGenes answering with a GeneQuery.
        GeneQuery geneQuery = (GeneQuery) response;
        viewModel.updateQuery(geneQuery);
	}

	@Override
	protected String getEmptyText() {
		return getString(R.string.search_genes_empty);
	}

	@Override
	protected void resetResults() {
    }

    @Override
    protected void clearResults() {
    }
}
