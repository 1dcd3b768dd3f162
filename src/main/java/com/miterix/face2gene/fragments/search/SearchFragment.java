/*
 * Base screen for the search tabs: it wires the toolbar SearchView to subclasses and runs their
 * Retrofit calls. Typing reaches onQueryTextChange, which calls the subclass's searchFor. That
 * builds an API call and hands it to runQuery, which enqueues it. If the fragment is still active
 * and the query still matches the search box, runQuery updates the empty-state text and calls
 * showResults. Subclasses supply their view model or adapter through createAdapter and
 * resetResults, both run from onCreateView after the list is set up, and the chosen SearchType
 * survives recreation through the saved state bundle.
 */
package com.miterix.face2gene.fragments.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miterix.face2gene.R;
import com.miterix.face2gene.databinding.FragmentSearchBinder;
import com.miterix.face2gene.enums.SearchType;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.models.SearchQuery;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class SearchFragment extends BaseFragment implements SearchView.OnQueryTextListener {

	private SearchView searchView;
	@BindView(R.id.progressBar)
	public FrameLayout progressBar;
	@BindView(R.id.search_fragment_recycler_view)
	public RecyclerView recyclerView;

	protected LinearLayoutManager layoutManager;

	protected View           contentView;
	protected FragmentSearchBinder resultsBinder;
	protected String         currentQuery;
    protected SearchType     searchType;
	protected int scrollPosition = 0;

	/**
	 * Types without a case here, such as SEARCH_TYPE_NEW_SHARE_CASE_CASES, get the cases search
	 * screen.
	 */
	public static SearchFragment createFragment(SearchType searchType) {
		switch (searchType) {
			case SEARCH_TYPE_CASES:
				return SearchCasesFragment.newInstance();
			case SEARCH_TYPE_SYNDROMES:
				return SearchSyndromesFragment.newInstance();
			case SEARCH_TYPE_FEATURES:
				return SearchFeaturesFragment.newInstance();
			case SEARCH_TYPE_GENES:
				return SearchGenesFragment.newInstance();
		}
		return SearchCasesFragment.newInstance();
	}

	public void setSearchType(SearchType type) {
        searchType = type;
        // Clearing the query keeps onCreateOptionsMenu from restoring the previous type's text.
        currentQuery = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved type wins over one set through setSearchType; with neither, case search is the
		// default.
		if (savedInstanceState != null && savedInstanceState.containsKey("arg_search_type")) {
			searchType = (SearchType) savedInstanceState.getSerializable("arg_search_type");
		} else if (searchType == null) {
			searchType = SearchType.SEARCH_TYPE_CASES;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_search, container, false);
		resultsBinder = FragmentSearchBinder.bind(contentView);
		ButterKnife.bind(this, contentView);
        // setupRecyclerView must run before createAdapter and setupAdapter, because subclasses use
        // layoutManager and recyclerView there.
        setupRecyclerView();
		createAdapter();
        setupAdapter();
		notifyListener(getString(R.string.nav_title_search));
		return contentView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_default, menu);
		if (listener != null) {
            listener.setSearchType(searchType);
			// Setting the restored text fires onQueryTextChange, which runs the search again for a
			// recreated screen.
			searchView = listener.getSearchView();
			if (searchView != null) {
				searchView.setOnQueryTextListener(this);
				searchView.setIconified(false);
				if (currentQuery != null && !currentQuery.isEmpty()) {
					searchView.setQuery(currentQuery, true);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Subclasses detach their adapters' listeners here.
        clearAdapter();
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		if (searchType != null) {
			bundle.putSerializable("arg_search_type", searchType);
		}
		super.onSaveInstanceState(bundle);
	}

	@Override
	public boolean onQueryTextSubmit(String s) {
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Case searches run on every change, even an empty one; other types search from 3
		// characters, clear the results on an empty box and ignore 1 or 2 characters.
		if (searchType == SearchType.SEARCH_TYPE_CASES || searchType == SearchType.SEARCH_TYPE_NEW_SHARE_CASE_CASES) {
			searchFor(newText);
		} else {
            if (newText.length() >= 3) {
                searchFor(newText);
            }
            if (newText.length() == 0) {
                clearResults();
                showNoResults(false);
            }
        }
		return true;
	}

	/**
	 * Run the search query
	 *
	 * @param query        the current search query
	 * @param call         the api call to be made
	 * @param resetResults whether to show the progress bar. False if loading more
	 */
	protected void runQuery(final String query, Call<? extends SearchQuery> call, boolean resetResults) {
		// Recorded before the call, so the cases scroll listener's next-page request and a menu
		// rebuild reuse it.
		currentQuery = query;
		if (resetResults) {
			progressBar.setVisibility(View.VISIBLE);
		}
		Log.d("SearchFragment", "call query: " + query);
		call.enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				// An inactive fragment, or a failed or empty response, only hides the progress bar
				// and touches nothing else.
				if (isActive() && response.isSuccessful() && response.body() != null) {
					progressBar.setVisibility(View.GONE);
					Log.d("SearchFragment", "response query: " + query + " | response size: " + ((SearchQuery) response.body()).getTotal());
					// Responses for a query the user has since changed are dropped. Example:
					// typing "abc" and then "abcd" sends two calls; if the "abc" reply arrives
					// last, it no longer matches the box and is ignored.
					if (isCurrentQuery(query)) {
						showNoResults(((SearchQuery) response.body()).getTotal() == 0);
						showResults((SearchQuery) response.body());
					}
				} else {
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				if (isActive()) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Returns false while no SearchView is attached, so no results are shown then.
	 */
	private boolean isCurrentQuery(String query) {
		return searchView != null && query.equals(searchView.getQuery().toString());
	}

	protected abstract void showResults(SearchQuery response);

	protected abstract void searchFor(String query);

	protected abstract void clearAdapter();

	protected abstract void createAdapter();

	protected abstract void resetResults();

	protected abstract String getEmptyText();

	protected abstract void clearResults();

	private void setupRecyclerView() {
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		// With no item animator, list changes are drawn at once.
		recyclerView.setItemAnimator(null);
		recyclerView.setHasFixedSize(true);
	}

	private void setupAdapter() {
		resetResults();
		// Scrolls back to the saved scrollPosition only when hasSession() is false.
		if( ! hasSession() ) {
			recyclerView.smoothScrollToPosition(scrollPosition);
		}
	}

	private void showNoResults(boolean show) {
		if (isActive() && listener != null) {
			// The host's title view doubles as the empty-results message.
			final TextView empty = listener.getTitleView();
			if (show) {
                empty.setText(getEmptyText());
                empty.setVisibility(View.VISIBLE);
            } else {
                empty.setVisibility(View.GONE);
            }
		}
	}
}
