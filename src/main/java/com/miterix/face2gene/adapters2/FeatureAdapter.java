/*
 * Turns the items of a TypicalFeaturesAdapter data source into RecyclerView rows: text headers,
 * feature cards, an updating row and an empty-text row. getItemViewType picks a type number from
 * each item's class, onCreateViewHolder inflates the layout for that number, and onBindViewHolder
 * reads the item back in the matching typed form. Feature cards are drawn through a per-holder
 * TypicalFeatureViewModel. For type 3 rows, a SelectedFeature with the same id in the current case
 * from CaseRepository is drawn instead of the typical one. Card buttons write present or absent
 * into the data source, report it to the listener and redraw the whole list.
 */
package com.miterix.face2gene.adapters2;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.miterix.face2gene.R;
import com.miterix.face2gene.databinding.FeatureItemBinding;
import com.miterix.face2gene.listeners.TypicalFeatureListener;
import com.miterix.face2gene.adapters3.TypicalFeaturesAdapter;
import com.miterix.face2gene.syndromes.holders.EmptyViewHolder;
import com.miterix.face2gene.syndromes.holders.HeaderViewHolder;
import com.miterix.face2gene.syndromes.holders.UpdatingViewHolder;
import com.miterix.face2gene.models.EmptyItem;
import com.miterix.face2gene.models.SelectedFeature;
import com.miterix.face2gene.models.SuggestedFeature;
import com.miterix.face2gene.models.TypicalFeature;
import com.miterix.face2gene.models.TypicalSyndromeFeature;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.viewmodel.TypicalFeatureViewModel;

import java.util.List;

/**
 * The type Feature adapter.
 */
public class FeatureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Source of every row; when null the list has no rows and refreshFeatures skips the refresh.
     */
    private TypicalFeaturesAdapter dataSource;
    /**
     * Receives feature taps and presence changes; clearListener sets it to null, so every use
     * checks for null first.
     */
    private TypicalFeatureListener listener;

    /**
     * Instantiates a new Feature adapter.
     *
     * @param dataSource the data source
     * @param listener   the listener
     */
    public FeatureAdapter(TypicalFeaturesAdapter dataSource, TypicalFeatureListener listener) {
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("TypicalFeaturesAdapter", "onCreateViewHolder:" + viewType);
        // Type numbers come from getItemViewType: 0 header, 1 to 3 feature cards, 4 updating row,
        // 5 empty-text row.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header_item, parent, false);
                return new HeaderViewHolder(view);
            case 1:
            // Types 1, 2 and 3 share one card layout and holder class; they differ only in how
            // onBindViewHolder looks up the feature.
            case 2:
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_feature_item, parent, false);
                FeatureItemBinding feautureViewBinder = FeatureItemBinding.bind(view);
                return new FeatureViewHolder(feautureViewBinder);
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_updating_item, parent, false);
                return new UpdatingViewHolder(view);
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_list_special_layout, parent, false);
                return new EmptyViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own type rather than recomputing it, so each cast below matches
        // the holder class that onCreateViewHolder built for that type.
        int recyclerViewType = holder.getItemViewType();
        switch (recyclerViewType) {
            case 0:
                bindHeader((HeaderViewHolder) holder, position);
                break;
            case 1:
                bindEmpty((FeatureViewHolder) holder, position);
                break;
            case 2:
                bindSelectedFeature((FeatureViewHolder) holder, position);
                break;
            case 3:
                bindTypicalWithSelection((FeatureViewHolder) holder, position);
                break;
            case 5:
                bindEmptyItem((EmptyViewHolder) holder, position);
                break;
            // Type 4 rows get no binding; their layout is shown as inflated.
            default:
                break;
        }
    }

    /**
     * Clear listener.
     */
    public void clearListener(){
        this.listener = null;
    }

    private void bindEmpty(FeatureViewHolder holder, int position) {
        // Used for SuggestedFeature and TypicalSyndromeFeature rows; a row with no item or no
        // feature is left unbound.
        TypicalFeature item = dataSource.getTypicalFeature(position);
        if (item != null && item.getFeature() != null) {
            bindFeature(holder, item);
        }
    }

    private void bindSelectedFeature(FeatureViewHolder holder, int position) {
        SelectedFeature item = dataSource.getSelectedFeature(position);
        if (item != null && item.getFeature() != null) {
            bindFeature(holder, item);
        }
    }


    private void bindTypicalWithSelection(FeatureViewHolder holder, int position) {
        TypicalFeature item = dataSource.getTypicalFeature(position);
        if (item != null && item.getFeature() != null) {
            // If the current case holds a selection with this feature id, that SelectedFeature is
            // drawn so the card shows the case's choice; otherwise the typical feature is drawn.
            // Because it is passed where a TypicalFeature is expected, SelectedFeature is a
            // subtype of it.
            SelectedFeature feature = findSelectedFeature(item.getFeature().getFeatureId());
            if (feature == null) {
                bindFeature(holder, item);
            } else {
                bindFeature(holder, feature);
            }
        }
    }

    private SelectedFeature findSelectedFeature(int  featureId){
        // Linear scan of the current case's selections that returns the first match by id, or null
        // when none match or the list is empty.
        List<SelectedFeature> selectedFeatures = CaseRepository.getInstance().getCurrentCase().getSelectedFeatures();
        for(SelectedFeature feature : selectedFeatures){
            if(feature.getFeatureId() == featureId){
                return feature;
            }
        }
        return null;
    }

    private void bindEmptyItem(EmptyViewHolder holder, int position) {
        EmptyItem emptyItem = (EmptyItem) dataSource.getItem(position);
        String emptyText = emptyItem.getEmptyText();
        holder.emptyText.setText(emptyText);
    }

    private void bindFeature(FeatureViewHolder viewHolder, TypicalFeature feature) {
        viewHolder.bind(feature);
    }

    private void bindHeader(HeaderViewHolder holder, int position) {

        String headerItem = dataSource.getHeader(position);
        holder.titleText.setText(headerItem);
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in this order and the first match wins: EmptyItem gives 5, the String
        // UPDATING_ITEM gives 4, any other String gives 0, SuggestedFeature or
        // TypicalSyndromeFeature gives 1, SelectedFeature gives 2, and anything else gives 3.
        Object obj = dataSource.getItem(position);
        if (obj instanceof EmptyItem) {
            return 5;
        } else if (obj instanceof String) {
            if (obj.equals("UPDATING_ITEM")) {
                return 4;
            }
            return 0;
        } else if (obj instanceof SuggestedFeature || obj instanceof TypicalSyndromeFeature) {
            return 1;
        } else if (obj instanceof SelectedFeature) {
            return 2;
        }
        return 3;
    }



    @Override
    public int getItemCount() {
        return dataSource != null ? dataSource.getCount() : 0;
    }

    /**
     * Refresh features.
     */
    public void refreshFeatures() {
        // Refreshes the data first so the full redraw below reads the new items; the Crashlytics
        // call only adds a log line to crash reports.
        if (dataSource != null) {
            dataSource.refresh();
        }

        Crashlytics.log("Refreshing Features");
        notifyDataSetChanged();
    }

    /**
     * The type Feature view holder.
     */
    public class FeatureViewHolder extends RecyclerView.ViewHolder {

        private FeatureItemBinding binding;
        private TypicalFeatureViewModel viewModel;
        private TypicalFeature feature;

        /**
         * Instantiates a new Feature view holder.
         *
         * @param binding the binding
         */
        FeatureViewHolder(FeatureItemBinding binding) {
            // The card view is the row root that RecyclerView recycles.
            super(binding.featureCard);
            this.binding = binding;
            // Each holder keeps one view model and one set of click listeners for its whole life;
            // bind swaps the feature inside them on every recycle.
            viewModel = new TypicalFeatureViewModel();
            bindClickListeners();
        }

        private void bind(TypicalFeature feature) {
            this.feature = feature;
            viewModel.setFeature(feature);
            binding.setFeatureData(viewModel);
            // Applies the binding at once rather than on the next frame, so a recycled card does
            // not briefly show the previous feature.
            binding.executePendingBindings();
            // Content is tappable only when the feature has a description; passing null clears a
            // listener left over from an earlier bind of this recycled holder.
            binding.featureContent.setOnClickListener(viewModel.hasDescription() ? createClickListener() : null);
        }


        /**
         * Create click listener . on click listener.
         *
         * @return the . on click listener
         */
        public View.OnClickListener createClickListener(){
            return new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Reads the holder's feature field at click time, so the tap reports the
                    // feature bound last.
                    if (listener != null) {
                        listener.onFeatureSelected(feature);
                    }
                }
            };
        }

        /**
         * Bind click listeners.
         */
        void bindClickListeners() {
            binding.featureMenuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A selected menu button adds the row's feature to the selections; otherwise
                    // the feature is reported and stored as present. getAdapterPosition gives the
                    // row's position at click time, and the full redraw lets every row reflect the
                    // change.
                    if (binding.featureMenuButton.isSelected()) {
                        dataSource.addSelectedFeature(FeatureViewHolder.this.getAdapterPosition());
                    } else {
                        updatePresence(true);
                        dataSource.setFeaturePresent(FeatureViewHolder.this.getAdapterPosition());
                    }
                    notifyDataSetChanged();
                }
            });

            binding.featureInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors the menu button, but the unselected path records the feature as
                    // absent.
                    if (binding.featureInfoButton.isSelected()) {
                        dataSource.addSelectedFeature(FeatureViewHolder.this.getAdapterPosition());
                    } else {
                        updatePresence(false);
                        dataSource.setFeatureAbsent(FeatureViewHolder.this.getAdapterPosition());
                    }
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Reports the change as the text Present or Absent; does nothing once clearListener has
         * run.
         */
        private void updatePresence(boolean isPresent) {
            if (listener != null) {
                listener.onFeaturePresenceChanged(feature, (isPresent ? "Present" : "Absent"));
            }
        }

    }


}
