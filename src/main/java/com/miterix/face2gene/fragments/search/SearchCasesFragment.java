/*
 * Searches the user's cases page by page, and either opens the chosen case or, for other search
 * types, picks it for sharing. Each query goes through runQuery in the base class with a limit of
 * 40 and an offset of page times 40. showResults replaces the list for page 0 and appends for
 * later pages. A scroll listener raises page and asks for the next 40 when the user nears the end,
 * and loadingMore keeps only one page request out at a time.
 */
package com.miterix.face2gene.fragments.search;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters2.CaseListAdapter;
import com.miterix.face2gene.casecontrol.CaseActions;
import com.miterix.face2gene.enums.SearchType;
import com.miterix.face2gene.fragments.clinic.CaseFragment;
import com.miterix.face2gene.fragments.clinic.CaseListFragment;
import com.miterix.face2gene.listeners.CaseCallback;
import com.miterix.face2gene.listeners.MainScreenView;
import com.miterix.face2gene.listeners.StartStopListener;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.manager.SharedCaseManager;
import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.models.SearchQuery;
import com.miterix.face2gene.viewmodel.CaseOverviewViewModel;

public class SearchCasesFragment extends SearchFragment implements CaseCallback {

	private CaseListAdapter adapter;

	private ProgressDialog progressDialog;

	/**
	 * page is the zero-based page index for the current query; loadingMore is true while a
	 * next-page request is out; removedIndex remembers where a removed case sat, so a failed
	 * action can put it back.
	 */
	private int page;
	private boolean loadingMore = false;
	private int removedIndex = -1;

	public static SearchCasesFragment newInstance() {
		return new SearchCasesFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logEvent("Clinic Search Cases");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void clearAdapter() {
		if(adapter!=null)
			adapter.detachListener();
	}

	@Override
	protected void searchFor(String query) {
		// A new query always starts from page 0, so its results replace the list rather than
		// extend it.
		page = 0;
		runSearch(query, true, page);
	}

	@Override
	protected String getEmptyText() {
		return getString(R.string.search_cases_empty);
	}

    @Override
    protected void clearResults() {

    }

	@Override
	protected void resetResults() {
		// When hasSession() is false, the adapter is dropped and an empty query is run for the
		// first page; in both cases the adapter is then set up again.
		if( !hasSession()) {
			adapter = null;
			page = 0;
			runSearch("", true, page);
		}
		setupCaseAdapter();
	}

	@Override
	protected void createAdapter() {

	}

	private void runSearch(String query, boolean reset, int page) {
		// Example: page 2 asks for 40 cases starting at offset 80.
		runQuery(query, api.searchCases(query, 40, page * 40), reset);
	}

	@Override
	protected void showResults(SearchQuery queryObj) {
		// Clearing loadingMore here lets the scroll listener ask for the next page again.
		loadingMore = false;
		if (adapter != null) {
			adapter.setLoadingMore(false);
			if (queryObj.getData() != null) {
				// The second argument is true for any page after the first, so those cases are
				// appended.
				adapter.addCases(queryObj.getData(), page != 0);
			}
		}
		if (page == 0 && recyclerView != null) {
			recyclerView.scrollToPosition(0);
		}
	}

	private void setupCaseAdapter() {
		if (adapter == null) {
			adapter = new CaseListAdapter(null, this);
		}
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Example: with 40 cases, 8 rows on screen and the first visible row at 30, 40 -
				// (8 + 30) = 2, which is within 4 of the end, so page 1 is requested. A count such
				// as 65 is not a multiple of 40, meaning the last page came back short, so no more
				// pages are requested.
				int visibleItemCount = recyclerView.getChildCount();
				int total = layoutManager.getItemCount();
				int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
				// load the next page when close to the end of the list
				if ((total - (visibleItemCount + pastVisibleItems)) <= 4 &&
				    adapter != null &&
				    adapter.getCaseCount() % 40 == 0 &&
				    adapter.getCaseCount() != 0 &&
				    !loadingMore) {
					// loadingMore and the adapter's loading flag are set before the request, so
					// further scroll events do not send the same page twice.
					page++;
					loadingMore = true;
					adapter.setLoadingMore(true);
					runSearch(currentQuery, false, page);
				}
			}
		});
		recyclerView.setAdapter(adapter);
	}

    private void handleCaseSelection(Case aCase) {
		if( aCase.isShareable() ) {
			SharedCaseManager.getInstance().selectSharedCase(aCase.getCaseId());
			// Targets the back stack entry two below the top, so at least two entries must exist.
			// Popping its name with flag 1, the inclusive flag, removes that entry and everything
			// above it. Example: with 5 entries, index 3 is popped, leaving 3.
			int index = getActivity().getSupportFragmentManager().getBackStackEntryCount() - 2;

			FragmentManager.BackStackEntry e = getActivity().getSupportFragmentManager().getBackStackEntryAt(index);
			String tag = e.getName();

			hideKeyboard();
			getActivity().getSupportFragmentManager().popBackStack(tag, 1);
		}
		else{
			CaseListFragment.showCantShareDialog(getActivity());
		}
	}


	@Override
	public void onCaseAction(final Case aCase, int index) {
        if (aCase == null) {
            return;
        }
        // Plain case search opens the case on a cleared back stack; any other search type treats
        // the tap as choosing a case to share.
        if (searchType == SearchType.SEARCH_TYPE_CASES) {
			if (listener != null) {
                listener.clearBackStack();
            }
			loadCase(aCase.getCaseId());
        } else {
            handleCaseSelection(aCase);
        }
    }

	@Override
	public void onItemSelected(final CaseOverviewViewModel viewModel) {
		final Case aCase = viewModel.getCase();
		// onConfirmed records the removed row's index, and onFailed reinserts the case there and
		// resets the index to -1.
		CaseActions.showCaseActionsDialog(viewModel, this, new CaseActions.CaseActionListener() {
			@Override public void onConfirmed() {
				removedIndex = adapter.removeCase(aCase);
			}

			@Override public void onFailed() {
				if( adapter != null ) {
					adapter.insertCase(aCase, removedIndex);
				}
				removedIndex = -1;

			}
		});
	}

	private void showLoading(String message) {
		// The dialog is reused while it exists; dismissLoading nulls it, so the next call builds a
		// new one.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
		}
		progressDialog.setMessage(message);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	private void dismissLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Loads a case after selection by the user
	 *
	 * @param caseId case id to be loaded
	 */
	private void loadCase(final int caseId) {
        // The cleared back stack takes this screen, and its listener, away before the case
        // arrives, so the host that shows the case is kept here.
        final MainScreenView host = listener;
        showLoading(getString(R.string.loading_case, caseId));
        CaseRepository.loadCaseFromServer(
                caseId,
                new StartStopListener()
                {
                    @Override
                    public void onStart() {
                        CaseFragment fragment = CaseFragment.newExistingCaseInstance(caseId);
                        dismissLoading();
                        if (host != null) {
                            host.showFragment(fragment, true, "Tab Wrapper Fragment");
                        }
                    }

                    @Override
                    public void onStop() {
                        // Dismissing again is harmless, because dismissLoading does nothing once
                        // the dialog is null.
                        dismissLoading();
                    }
                }

        );
	}
}
