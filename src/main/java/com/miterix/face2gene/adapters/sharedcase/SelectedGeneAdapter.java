/*
 * Lists a shared case's selected genes in the same way as the features list. It relies on
 * EmptyStateAdapter's helpers for the item count and the view type. Type 0 rows are gene cells
 * bound through a SelectedGeneViewModel carrying the SectionItemListener, and type 1 is the base
 * class placeholder showing the no-genes message. Gene rows map one to one onto list indices. The
 * holder's click handler is empty.
 */
package com.miterix.face2gene.adapters.sharedcase;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters.EmptyStateAdapter;
import com.miterix.face2gene.databinding.InfoRowBinding;
import com.miterix.face2gene.listeners.SectionItemListener;
import com.miterix.face2gene.models.SelectedGene;
import com.miterix.face2gene.sharing.viewmodels.SelectedGeneViewModel;

import java.util.List;

public class SelectedGeneAdapter extends EmptyStateAdapter {
    /**
     * Read by position without an offset, so row 0 is genes[0].
     */
    private List<SelectedGene> genes;
    private SectionItemListener listener;

    public SelectedGeneAdapter(List<SelectedGene> genes, SectionItemListener listener) {
        this.genes = genes;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: { // gene cell
                InfoRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.cell_shared_case_gene, parent, false);
                return new SelectedGeneViewHolder(binding, listener);
            }

            case 1: { // empty placeholder
                // Placeholder holder comes from the base class's one-argument createViewHolder.
                return createViewHolder(parent);
            }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0: {
                // Each type 0 position is also an index into genes, so such positions must stay
                // within the list.
                SelectedGene selectedGene = genes.get(position);
                SelectedGeneViewHolder geneViewHolder = (SelectedGeneViewHolder) holder;
                geneViewHolder.bind(selectedGene);
                break;
            }
            case 1: {
                // The placeholder shares the base class's binding; only the message text differs
                // per adapter.
                bindEmptyViewHolder(holder, R.string.no_shared_case_genes);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return getItemCountWithPlaceholder(genes);
    }

    @Override
    public int getItemViewType(int position) {
        // The helper's return value doubles as the view type that the switches above test for 0 or
        // 1.
        return getEmptyPlaceholderCount(position, genes);
    }

    private static class SelectedGeneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SelectedGeneViewModel viewModel;
        private InfoRowBinding binding;

        SelectedGeneViewHolder(InfoRowBinding binding, SectionItemListener listener) {
            super(binding.rootLayout);
            this.binding = binding;
            // Click handling for the gene is carried by the view model through the listener; this
            // holder's onClick is empty.
            viewModel = new SelectedGeneViewModel(listener);
            // Setting a listener, even an empty one, marks the row clickable.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }

        public void bind(SelectedGene gene) {
            viewModel.setSelectedGene(gene);
            binding.setDetail(viewModel);
            // One view model serves as both the detail and item variables of the layout.
            binding.setItem(viewModel);
            binding.executePendingBindings();
        }
    }
}
