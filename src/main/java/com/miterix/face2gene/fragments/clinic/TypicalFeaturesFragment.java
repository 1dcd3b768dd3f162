/*
 * Shows one tab of the syndrome details: a score bar and a list of the syndrome's typical
 * features. The bar level comes from the case's syndrome parent, and the list's view model from
 * CaseRepository's case meta. The features themselves come from the parent
 * SyndromeDetailsFragment's fetched syndrome. Tapping a feature opens its detail screen through
 * the listener, and presence changes are only logged.
 */
package com.miterix.face2gene.fragments.clinic;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters2.FeatureAdapter;
import com.miterix.face2gene.databinding.CaseSyndromeTypicalFeaturesBinding;
import com.miterix.face2gene.enums.FeatureListDataType;
import com.miterix.face2gene.helpers.ProgressColorHelper;
import com.miterix.face2gene.listeners.TypicalFeatureListener;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.SyndromeParent;
import com.miterix.face2gene.models.TypicalFeature;
import com.miterix.face2gene.models.TypicalSyndromeFeature;
import com.miterix.face2gene.viewmodel.FeatureListViewModel;
import com.miterix.face2gene.views.SyndromeScoreBarsView;

import java.util.List;

public class TypicalFeaturesFragment extends ReceiverFragment implements TypicalFeatureListener {

    private RecyclerView recyclerView;
    private FeatureListViewModel dataLoader;
    private View rootView;

    public TypicalFeaturesFragment() {
    }

    /**
     * Static factory that returns a new instance with no arguments.
     */
    public static TypicalFeaturesFragment onEditCase() {
        return new TypicalFeaturesFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_case_syndrome_details_typical_features, container, false);

        SyndromeParent syndromeParent = CaseRepository.getInstance().getCaseDetails().getSyndromeParent();
        SyndromeScoreBarsView scoreBarsView = rootView.findViewById(R.id.fragment_typical_features_meter);
        // The features score is mapped to a rating level by ProgressColorHelper and animated into
        // the bar. This requires a non-null syndrome parent.
        scoreBarsView.setScoreBarAnimated(ProgressColorHelper.toRatingLevel(syndromeParent.getFeaturesScore()));

        dataLoader = CaseRepository.getInstance().getCaseMeta();
        CaseSyndromeTypicalFeaturesBinding binding = CaseSyndromeTypicalFeaturesBinding.bind(rootView);
        binding.setViewModel(dataLoader);
        binding.setSyndrome(this);
        setupRecyclerView();
        logEvent("Clinic Syndrome Details (Typical Features)");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onResume() {
        // The features listener is attached on every resume, before the base resume runs, and
        // cleared from the adapter in onDestroy.
        setFeaturesListener(recyclerView);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cast requires the adapter to be a FeatureAdapter.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            FeatureAdapter adapter = (FeatureAdapter) recyclerView.getAdapter();
            adapter.clearListener();
        }
    }

    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.fragment_typical_features_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // Without case meta the list gets no features.
        if (dataLoader == null) return;
        dataLoader.setFeatures(getTypicalFeatures(), FeatureListDataType.DATA_TYPE_SYNDROME_FEATURES_LIST);
    }

    private List<TypicalSyndromeFeature> getTypicalFeatures() {
        // Returns null when the parent is not a SyndromeDetailsFragment or its syndrome has not
        // loaded yet, and that null is passed on to setFeatures.
        if (getParentFragment() instanceof SyndromeDetailsFragment) {
            SyndromeDetailsFragment fragment = (SyndromeDetailsFragment) getParentFragment();
            if (fragment.onEditCase() != null) {
                return fragment.onEditCase().getTypicalFeatures();
            }
        }
        return null;
    }

    @Override
    public void onFeatureSelected(TypicalFeature feature) {
        // Without a listener the tap does nothing.
        if (listener != null) {
            listener.showFragment(FeatureDetailFragment.newInstance(feature), true, "FeatureDetailFragment");
        }
    }

    @Override
    public void onFeaturePresenceChanged(TypicalFeature feature, String presence) {
        // Only logged, with the presence value as the event detail.
        logEventWithDetail("Syndrome Details", "Select Typical Feature", presence);
    }

}
