/*
 * Lists a shared case's selected features on top of EmptyStateAdapter. getItemCount and
 * getItemViewType are delegated to the base class helpers, and the view type they return picks the
 * cell. Type 0 is a feature cell bound through a SelectedFeatureViewModel that holds the
 * SectionItemListener. Type 1 is the base class's placeholder, bound with the no-features message.
 * The holder's own click handler is empty, so any reaction to the listener comes through the view
 * model.
 */
package com.miterix.face2gene.adapters.sharedcase;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters.EmptyStateAdapter;
import com.miterix.face2gene.databinding.CheckItemBinding;
import com.miterix.face2gene.listeners.SectionItemListener;
import com.miterix.face2gene.models.SelectedFeature;
import com.miterix.face2gene.sharing.viewmodels.SelectedFeatureViewModel;

import java.util.List;

public class SelectedFeatureAdapter extends EmptyStateAdapter {
    /**
     * Indexed directly by adapter position for type 0 rows, with no offset.
     */
    public List<SelectedFeature> features;
    private SectionItemListener listener;

    public SelectedFeatureAdapter(List<SelectedFeature> features, SectionItemListener listener) {
        this.features = features;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: { // feature cell
                CheckItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.cell_shared_case_features, parent, false);
                return new SelectedFeatureViewHolder(binding, listener);
            }

            case 1: { // empty placeholder
                // This is the base class's one-argument createViewHolder, not RecyclerView's
                // two-argument one.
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
                // The position is used as the list index as is, so every type 0 position must fall
                // inside features.
                SelectedFeature selectedFeature = features.get(position);
                SelectedFeatureViewHolder featureViewHolder = (SelectedFeatureViewHolder) holder;
                featureViewHolder.bind(selectedFeature);
                break;
            }
            case 1: {
                bindEmptyViewHolder(holder, R.string.no_shared_case_features);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return getItemCountWithPlaceholder(features);
    }

    @Override
    public int getItemViewType(int position) {
        // The base helper's result is returned directly as the view type: 0 for a feature, 1 for
        // the placeholder.
        return getEmptyPlaceholderCount(position, features);
    }

    private static class SelectedFeatureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SelectedFeatureViewModel viewModel;
        private CheckItemBinding binding;

        SelectedFeatureViewHolder(CheckItemBinding binding, SectionItemListener listener) {
            super(binding.rootLayout);
            this.binding = binding;
            // The listener is given to the view model instead of to this holder's click handler.
            viewModel = new SelectedFeatureViewModel(listener);
            // Registering the empty handler makes the row clickable while doing nothing itself.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }

        public void bind(SelectedFeature feature) {
            viewModel.setSelectedFeature(feature);
            // The same view model fills both the model and item variables of the layout.
            binding.setModel(viewModel);
            binding.setItem(viewModel);
            binding.executePendingBindings();
        }
    }
}
