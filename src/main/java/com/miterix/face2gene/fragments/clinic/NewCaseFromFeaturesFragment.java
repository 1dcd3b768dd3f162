/*
 * Lets the user search the feature database and pick features for a new case before moving on to
 * the progress screen. The list model is the shared case metadata from CaseRepository. Typing
 * three or more characters runs a server search whose reply replaces the list, and clearing the
 * field switches the model back to the full database list. Tapping a feature opens its detail
 * screen. The next button proceeds only when the current case has at least one selected feature,
 * and cancelling clears the case list.
 */
package com.miterix.face2gene.fragments.clinic;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters2.FeatureAdapter;
import com.miterix.face2gene.databinding.NewCaseFromFeaturesBinding;
import com.miterix.face2gene.enums.FeatureListDataType;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.listeners.TypicalFeatureListener;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.FeatureQuery;
import com.miterix.face2gene.models.TypicalFeature;
import com.miterix.face2gene.viewmodel.FeatureListViewModel;

import java.lang.reflect.Field;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewCaseFromFeaturesFragment extends BaseFragment
        implements SearchView.OnQueryTextListener, TypicalFeatureListener {

    @BindView(R.id.features_search_view)
    public SearchView featuresSearchView;
    @BindView(R.id.search_features_recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.search_features_progress_bar)
    public FrameLayout progressBar;

    /**
     * Shared model taken from CaseRepository rather than created here; the layout binds to it.
     */
    private FeatureListViewModel featureListPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_case_from_features, container, false);
        // Must be fetched before bindViews and requestFeatureDbList, since both use it.
        featureListPresenter = CaseRepository.getInstance().getCaseMeta();
        bindViews(v);
        notifyListener(getString(R.string.search_features_hint));
        setupSearchView();
        requestFeatureDbList();
        setupRecyclerView();
        return v;
    }

    @Override
    public void onCancel() {
        // Clears the repository's case list before the base class handles the cancel.
        CaseRepository.getInstance().getCaseList().clearCases();
        super.onCancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cast assumes that the adapter set on this list is a FeatureAdapter.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            ((FeatureAdapter) recyclerView.getAdapter()).clearListener();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView's default handling; results already
        // come from onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Example: "ab" does nothing and the current list stays, "abc" starts a search, and
        // clearing to "" restores the full list and hides the empty-state title.
        if (query.length() >= 3) {
            searchFeatures(query);
        }
        if (query.length() == 0) {
            requestFeatureDbList();
            showEmptyState(false);
        }
        return true;
    }

    @Override
    public void onFeatureSelected(TypicalFeature feature) {
        if (listener != null) {
            // Passes apiEnabled as false, which the detail screen forwards to its
            // TypicalFeaturesAdapter calls.
            listener.showFragment(
                    FeatureDetailFragment.newInstanceWithApi(feature, false), true,
                    "FeatureDetailFragment");
        }
    }

    @Override
    public void onFeaturePresenceChanged(TypicalFeature feature, String presence) {
        // Only logs the change together with its presence value.
        logEventWithDetail("New Case", "Selected Features A-Z", presence);
    }

    /**
     * Back button handler; it goes through onCancel, so the case list is cleared.
     */
    public View.OnClickListener createBackListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        };
    }

    public View.OnClickListener createNextListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();

                // The case needs at least one selected feature; otherwise a dialog is shown and no
                // screen is opened.
                if (CaseRepository.getInstance().getCurrentCase().getSelectedFeatures().size() > 0) {
                    if (listener != null) {
                        // An upload stage of 0 marks this as the first step for the progress
                        // screen.
                        boolean isFirstStep = CaseRepository.getInstance().getCurrentCase().getNewCaseUploadStage() == 0;
                        listener.showFragment(
                                NewCaseProgressFragment.newInstance("New Case from Features", isFirstStep), true,
                                "NewCaseFromFeaturesFragment");
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(R.string.no_features_selected);
                    builder.setPositiveButton(R.string.ok, null);
                    builder.show();
                }
            }
        };
    }

    private void bindViews(View v) {
        ButterKnife.bind(this, v);
        NewCaseFromFeaturesBinding binding = NewCaseFromFeaturesBinding.bind(v);
        // Exposes this fragment and its search callback to the layout, alongside the list model.
        binding.setFragment(this);
        binding.setSearchCallback(this);
        binding.setModel(featureListPresenter);
    }

    private void setupSearchView() {
        featuresSearchView.setOnQueryTextListener(this);
        // Expands the field now and keeps it from collapsing back to an icon.
        featuresSearchView.setIconified(false);
        featuresSearchView.setIconifiedByDefault(false);

        EditText editText = (EditText) featuresSearchView.findViewById(R.id.search_src_text);
        // Sets TextView's private cursor resource by reflection; if the field cannot be found or
        // set, the exception is ignored and the default cursor stays.
        try {
            // Replace the default cursor drawable of the search field via reflection
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(editText, R.drawable.blue_cursor);
        } catch (Exception ex) {
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Removes the item animator, and declares a fixed size so adapter changes do not relayout
        // the RecyclerView itself.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
    }

    private void searchFeatures(final String query) {
        // Shown for each request and hidden again on every reply path.
        progressBar.setVisibility(View.VISIBLE);
        api.searchFeatures(query).enqueue(new Callback<FeatureQuery>() {
            @Override
            public void onResponse(Call<FeatureQuery> call, Response<FeatureQuery> response) {
                if (!isActive()) return;

                progressBar.setVisibility(View.GONE);
                // Results are applied only while the search field still shows the query they were
                // requested for. A response that arrives after the text changed or was cleared would
                // otherwise overwrite the newer list.
                if (response.isSuccessful() && response.body() != null &&
                        featuresSearchView != null && query.equals(featuresSearchView.getQuery().toString())) {
                    // A body whose data is null leaves the list unchanged.
                    if (response.body() != null && response.body() != null && response.body().getData() != null) {
                        // An empty result list shows the empty-state title; otherwise the title is
                        // hidden.
                        showEmptyState(response.body().getData().isEmpty());
                        showSearchResults(response.body());
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<FeatureQuery> call, Throwable t) {
                if (!isActive()) return;

                // A failure for an outdated query leaves the current list and title as they are.
                if (featuresSearchView != null && query.equals(featuresSearchView.getQuery().toString())) {
                    showEmptyState(true);
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void showSearchResults(FeatureQuery content) {
        featureListPresenter.updateQuery(content);
    }

    private void requestFeatureDbList() {
        // Switches the shared model's filter from search results to the full database list.
        featureListPresenter.updateFilter(FeatureListDataType.DATA_TYPE_FEATURE_DB_LIST);
    }

    /**
     * Puts the empty-state text in the host's title view, and returns early when the fragment is
     * inactive or has no host listener.
     */
    private void showEmptyState(boolean show) {
        if (!isActive() || listener == null) return;

        TextView titleView = listener.getTitleView();
        if (show) {
            titleView.setText(getString(R.string.search_features_empty));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }
}
