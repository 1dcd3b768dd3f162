/*
 * Shows the current case's suggested genes for refinement. It follows the same flow as the feature
 * screen: the gene view model comes from CaseRepository, this fragment is bound as the gene
 * listener, and the view model is loaded with the case's suggested genes. Selecting a gene opens
 * GeneDetailFragment through the host listener, and a note change logs an analytics event.
 * onResume hands the list and this listener to ReceiverFragment, and onDestroy detaches the
 * adapter's listener.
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
import com.miterix.face2gene.adapters2.GeneAdapter;
import com.miterix.face2gene.databinding.GeneListFragmentBinding;
import com.miterix.face2gene.enums.GeneListDataType;
import com.miterix.face2gene.enums.SearchType;
import com.miterix.face2gene.listeners.SuggestedGeneListener;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.SuggestedGene;
import com.miterix.face2gene.viewmodel.GeneListViewModel;

import java.util.List;

public class RefineGenesFragment extends ReceiverFragment implements SuggestedGeneListener {

    @BindView(R.id.fragment_gene_list_recycler_view) public RecyclerView recyclerView;
    private GeneListViewModel presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_gene_list, container, false);

        // The host listener is used here without a null check, so it must be set before the view
        // is created.
        listener.onRefineScreenShown();
        ButterKnife.bind(this, v);

        // The gene list view model comes from getCaseFlags, so the same shared instance is reused
        // rather than a new one made.
        presenter = CaseRepository.getInstance().getCaseFlags();

        GeneListFragmentBinding binding =  GeneListFragmentBinding.bind(v);
        binding.setGeneListViewModel(presenter);
        binding.setGeneListAdapter(this);

        setupRecyclerView();

        logEvent("Clinic Case Refinement (Genes)");

        return v;
    }

    @Override
    public void onResume() {
        // The list and this listener are registered again on each resume, before the base class
        // resumes.
        setSyndromesFragmentListener(recyclerView, this);
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_case_refine, menu);

        if (listener != null) {
            listener.setSearchType(SearchType.SEARCH_TYPE_GENES);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cast assumes data binding has installed a GeneAdapter, and no adapter means there is
        // nothing to detach.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            ((GeneAdapter) recyclerView.getAdapter()).detachListener();
        }
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // Turning off the item animator stops change animations when the genes are set.
        recyclerView.setItemAnimator(null);

        if (presenter == null) {
            return;
        }
        // Genes are loaded only when the view model exists; otherwise the list stays empty.
        presenter.setGenes(onEditCase(), GeneListDataType.DATA_TYPE_REGULAR_LIST);
    }

    /**
     * Returns null when no case is open.
     */
    public static List<SuggestedGene> onEditCase() {
        if (CaseRepository.getInstance().getCurrentCase() != null){
            return CaseRepository.getInstance().getCurrentCase().getSuggestedGenes();
        }

        return null;
    }

    @Override
    public void onGeneSelected(SuggestedGene gene) {
        if (listener != null) {
            listener.showFragment(GeneDetailFragment.newInstance(gene), true, "GeneDetailFragment");
        }
    }

    /**
     * The note text is not sent: every change logs the same fixed detail.
     */
    @Override
    public void onGeneNoteChanged(SuggestedGene gene, String note) {
        logEventWithDetail("Refine", "Select Gene Suggested", "selected");
    }
}
