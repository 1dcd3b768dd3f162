/*
 * Shows the current case's suggested features for refinement. onCreateView takes the shared
 * feature view model from CaseRepository and binds it, together with this fragment as item
 * listener, into the data-binding layout. It then fills the view model with the case's suggested
 * features. Tapping a feature opens FeatureDetailFragment through the host listener, and a
 * presence change logs an analytics event. onResume registers the list with ReceiverFragment, and
 * onDestroy clears the adapter's listener.
 */
package com.miterix.face2gene.fragments.clinic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters2.FeatureAdapter;
import com.miterix.face2gene.databinding.FragmentRefineFeaturesBinding;
import com.miterix.face2gene.enums.FeatureListDataType;
import com.miterix.face2gene.enums.SearchType;
import com.miterix.face2gene.listeners.TypicalFeatureListener;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.SuggestedFeature;
import com.miterix.face2gene.models.TypicalFeature;
import com.miterix.face2gene.viewmodel.FeatureListViewModel;

import java.util.List;

public class RefineFeaturesFragment extends ReceiverFragment implements TypicalFeatureListener {

    @BindView(R.id.fragment_refine_features_recycler_view) public RecyclerView recyclerView;
    private FeatureListViewModel presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_refine_features, container, false);

        // The host listener must already be set at this point, because it is called here without a
        // null check.
        listener.onRefineScreenShown();

        // The view model comes from CaseRepository rather than being created here, so it holds
        // state shared beyond this fragment.
        presenter = CaseRepository.getInstance().getCaseMeta();

        FragmentRefineFeaturesBinding binding = FragmentRefineFeaturesBinding.bind(v);
        binding.setFeatureViewModel(presenter);
        binding.setFeatureListener(this);

        // recyclerView is only available after this bind, and setupRecyclerView below depends on
        // it.
        ButterKnife.bind(this, v);

        setupRecyclerView();

        logEvent("Clinic Case Refinement (Features)");

        return v;
    }

    @Override
    public void onResume() {
        // Both registrations happen on every resume and before the base class resumes.
        setFeaturesListener(recyclerView);
        setSyndromesFragmentCallback(this);
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_case_refine, menu);

        if (listener != null) {
            listener.setSearchType(SearchType.SEARCH_TYPE_FEATURES);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An adapter exists only once data binding has set one, and the cast assumes it is a
        // FeatureAdapter.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            ((FeatureAdapter) recyclerView.getAdapter()).clearListener();
        }
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A fixed size lets RecyclerView skip relayout when item contents change, and a null
        // animator turns off change animations.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        // Without a view model the list gets its layout manager but no features are loaded.
        if (presenter == null) {
            return;
        }
        presenter.setFeatures(onEditCase(), FeatureListDataType.DATA_TYPE_REGULAR_LIST);
    }

    /**
     * Returns null when no case is open, and setupRecyclerView passes that null on to the view
     * model.
     */
    public static List<SuggestedFeature> onEditCase() {
        if (CaseRepository.getInstance().getCurrentCase() != null){
            return CaseRepository.getInstance().getCurrentCase().getSuggestedFeatures();
        }

        return null;
    }

    @Override
    public void onFeatureSelected(TypicalFeature feature) {
        if (listener != null) {
            listener.showFragment(FeatureDetailFragment.newInstance(feature), true, "FeatureDetailFragment");
        }
    }

    @Override
    public void onFeaturePresenceChanged(TypicalFeature feature, String presence) {
        // The presence, Present or Absent, is sent as the analytics detail.
        logEventWithDetail("Refine", "Select Feature Suggested", presence);
    }
}
