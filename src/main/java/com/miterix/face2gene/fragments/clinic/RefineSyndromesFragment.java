/*
 * Builds the syndrome refinement list. onCreateView takes the diagnosis view model from
 * CaseRepository and binds it, with this fragment as listener, into the layout. onEditCase then
 * creates a SyndromeAdapter in refine view mode from the view model's search state. Selecting a
 * syndrome parent opens its details through CaseFragment, and toggling it shows the diagnose
 * dialog with "Refine" as its source. onPrevious and onNext refresh the adapter once it exists.
 * The adapter's listener is cleared when the view is destroyed.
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
import com.miterix.face2gene.adapters2.SyndromeAdapter;
import com.miterix.face2gene.casecontrol.SyndromeActions;
import com.miterix.face2gene.databinding.FragmentRefineSyndromeListBinding;
import com.miterix.face2gene.enums.SearchType;
import com.miterix.face2gene.enums.SyndromeViewType;
import com.miterix.face2gene.listeners.PreviousNextListener;
import com.miterix.face2gene.listeners.SyndromeParentListener;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.SyndromeParent;
import com.miterix.face2gene.viewmodel.DiagnosisViewModel;

public class RefineSyndromesFragment extends ReceiverFragment implements SyndromeParentListener, PreviousNextListener {

    @BindView(R.id.fragment_case_refine_recycler_view) public RecyclerView recyclerView;
    private DiagnosisViewModel presenter;
    private SyndromeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_refine_syndrome_list, container, false);

        // CaseRepository must return a view model here, because onEditCase uses it without a null
        // check.
        presenter = CaseRepository.getInstance().getCaseViewModel();

        FragmentRefineSyndromeListBinding binding = FragmentRefineSyndromeListBinding.bind(v);
        binding.setSyndromeViewModel(presenter);
        binding.setSyndromeListener(this);

        ButterKnife.bind(this, v);

        // Must run after ButterKnife.bind, since it configures recyclerView.
        onEditCase();

        logEvent("Clinic Case Refinement (Syndromes)");

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_case_refine, menu);

        if (listener != null) {
            listener.setSearchType(SearchType.SEARCH_TYPE_SYNDROMES);
        }
    }

    @Override
    public void onResume() {
        // The cast passes this fragment in its PreviousNextListener role, since it implements more
        // than one listener interface.
        setSyndromesListener(recyclerView, (PreviousNextListener) this);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing happens in onDestroyView, so the listener is dropped each time the view is torn
        // down, even while the fragment itself lives on.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            ((SyndromeAdapter) recyclerView.getAdapter()).clearListener();
        }
    }

    @Override
    public void onSyndromeParentSelected(SyndromeParent parent) {
        CaseFragment.showSyndromeDetails(parent, this);
    }

    @Override
    public void onSyndromeParentToggled(SyndromeParent parent, boolean isChecked) {
        SyndromeActions.showDiagnoseDialog(parent, "Refine", isChecked, this);
    }

    /**
     * adapter stays null until onEditCase has run, so both callbacks are no-ops before then.
     */
    @Override
    public void onPrevious() {
        if (adapter != null) {
            adapter.notifySuggestedHeaderChanged();
        }
    }

    @Override
    public void onNext() {
        if (adapter != null) {
            adapter.refreshSyndromes();
        }
    }

    private void onEditCase() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // The search state is set to false before it is read for the new adapter.
        presenter.updateSearchState(false);

        adapter = new SyndromeAdapter(presenter.getSearchState(), this);
        adapter.setViewType(SyndromeViewType.SYNDROME_REFINE_VIEW);
        recyclerView.setAdapter(adapter);
    }
}
