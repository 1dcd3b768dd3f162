/*
 * Shows a gene list in a RecyclerView whose gene rows, headers, updating markers and empty markers
 * all come from a GenesAdapter that owns the data. getItemViewType inspects the class of each item
 * to pick a view type, onCreateViewHolder inflates the layout for it, and onBindViewHolder fills
 * the row by asking GenesAdapter for the item at the same position. Gene rows share one holder
 * type. It forwards taps to a SuggestedGeneListener and sends toggle-button presses to
 * GenesAdapter's addGene or removeGene, after which every row is redrawn. After detachListener,
 * selection changes still reach GenesAdapter but no callbacks fire.
 */
package com.miterix.face2gene.adapters2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.miterix.face2gene.R;
import com.miterix.face2gene.databinding.GeneItemBinding;
import com.miterix.face2gene.listeners.SuggestedGeneListener;
import com.miterix.face2gene.models.EmptyItem;
import com.miterix.face2gene.models.SelectedGene;
import com.miterix.face2gene.models.SuggestedGene;
import com.miterix.face2gene.adapters3.GenesAdapter;
import com.miterix.face2gene.syndromes.holders.EmptyViewHolder;
import com.miterix.face2gene.syndromes.holders.HeaderViewHolder;
import com.miterix.face2gene.syndromes.holders.UpdatingViewHolder;
import com.miterix.face2gene.viewmodel.SuggestedGeneViewModel;

public class GeneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Source of every row; getItemCount treats a null one as an empty list.
     */
    private GenesAdapter genesAdapter;
    /**
     * Read at tap time by the holders, so clearing it in detachListener also silences holders that
     * already exist.
     */
    private SuggestedGeneListener listener;

    public GeneAdapter(GenesAdapter genesAdapter, SuggestedGeneListener listener) {
        this.genesAdapter = genesAdapter;
        this.listener = listener;
    }

    // View types: 0 header, 1 suggested gene, 2 selected gene, 3 updating row, 4 empty state
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header_item, parent, false);
                return new HeaderViewHolder(headerView);
            case 1:
            // Selected and suggested genes share one layout and holder; they differ only in which
            // GenesAdapter getter supplies the gene at bind time.
            case 2:
                View geneView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_gene_item, parent, false);
                return new SuggestedGeneViewHolder(GeneItemBinding.bind(geneView));
            case 4:
                View emptyStateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_list_special_layout, parent, false);
                return new EmptyViewHolder(emptyStateView);
            case 3:
                View updatingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_updating_item, parent, false);
                return new UpdatingViewHolder(updatingView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 3 has no case here, so an updating row keeps its inflated layout unchanged.
        switch (holder.getItemViewType()) {
            case 0:
                bindHeader((HeaderViewHolder) holder, position);
                break;
            case 1:
                bindSuggestedGene((SuggestedGeneViewHolder) holder, position);
                break;
            case 2:
                bindSelectedGene((SuggestedGeneViewHolder) holder, position);
                break;
            case 4:
                bindEmpty((EmptyViewHolder) holder, position);
                break;
        }
    }

    private void bindSuggestedGene(SuggestedGeneViewHolder holder, int position) {
        SuggestedGene suggestedGene = genesAdapter.getSuggestedGene(position);
        // A null from GenesAdapter skips binding, leaving a recycled holder showing whatever gene
        // it held before.
        if (suggestedGene != null)
            bindGeneToHolder(holder, suggestedGene);
    }

    private void bindSelectedGene(SuggestedGeneViewHolder holder, int position) {
        SelectedGene selectedGene = genesAdapter.getSelectedGene(position);
        if (selectedGene != null)
            bindGeneToHolder(holder, selectedGene);
    }

    protected void bindEmpty(EmptyViewHolder holder, int position) {
        // The cast matches because getItemViewType returns 4 only when the item at this position
        // is an EmptyItem.
        String emptyText = ((EmptyItem) genesAdapter.getItem(position)).getEmptyText();
        holder.emptyText.setText(emptyText);

    }

    private void bindGeneToHolder(SuggestedGeneViewHolder holder, SuggestedGene suggestedGene) {
        holder.bind(suggestedGene);
    }

    private void bindHeader(HeaderViewHolder holder, int position) {
        holder.titleText.setText(genesAdapter.getHeader(position));
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = genesAdapter.getItem(position);
        if (obj instanceof EmptyItem) {
            return 4;
        } else if (obj instanceof String) {
            if (obj.equals("UPDATING_ITEM")) {
                return 3;
            } else {
                return 0;
            }
        } else {
            // SelectedGene is passed where a SuggestedGene is expected, so it is a subtype and has
            // to be tested here before every remaining item falls to type 1.
            return obj instanceof SelectedGene
                    ? 2
                    : 1;
        }
    }

    @Override
    public int getItemCount() {
        return genesAdapter != null ? genesAdapter.getCount() : 0;
    }

    /**
     * Reloads GenesAdapter's data first, leaves a Crashlytics breadcrumb, then redraws all rows so
     * that counts and view types are read again.
     */
    public void refresh() {
        if (genesAdapter != null) {
            genesAdapter.refresh();
        }
        Crashlytics.log("Refreshing Genes");
        notifyDataSetChanged();
    }

    public void detachListener() {
        this.listener = null;
    }

    /**
     * Non-static inner class, so its click handlers reach the enclosing adapter's genesAdapter,
     * listener and notifyDataSetChanged.
     */
    private class SuggestedGeneViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on each bind and handed to the listener on tap; it is null until the first bind.
         */
        private SuggestedGene gene;
        private GeneItemBinding binding;
        /**
         * One view model per holder, reused and pointed at the new gene on every bind.
         */
        private SuggestedGeneViewModel viewModel = new SuggestedGeneViewModel();

        SuggestedGeneViewHolder(GeneItemBinding geneItemBinding) {
            super(geneItemBinding.geneCard);
            this.binding = geneItemBinding;
            binding.geneContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onGeneSelected(gene);
                    }
                }
            });
            setupButtonListener();
        }

        private void bind(SuggestedGene suggestedGene) {
            this.gene = suggestedGene;
            this.viewModel.setSuggestion(suggestedGene);
            this.binding.setGeneData(viewModel);
            // Applies the binding immediately so the recycled row shows the new gene's values
            // before it is next drawn.
            this.binding.executePendingBindings();
        }

        void setupButtonListener() {
            binding.geneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button's selected state decides the action. When selected, the gene at
                    // this row's position is removed. When unselected, the listener is told
                    // "Selected" and the gene is then added.
                    if (binding.geneButton.isSelected())
                        genesAdapter.removeGene(getAdapterPosition());
                    else {
                        if (listener != null)
                            listener.onGeneNoteChanged(gene, "Selected");
                        genesAdapter.addGene(getAdapterPosition());
                    }
                    // Redraws every row so each one rebinds from GenesAdapter's changed data.
                    notifyDataSetChanged();
                }
            });
        }

    }
}
