/*
 * Lists a shared case's selected syndromes, each drawn as a row with its gestalt and features
 * scores shown as bars. A placeholder row with a "no syndromes" string appears when the base
 * class's empty-state helpers call for one. Type 0 rows are first bound through data binding, and
 * then updateScoreBars reads the syndrome back from the holder's view model to set the bar levels,
 * so bind must run first. Unlike the measurement list, this list is shown unfiltered.
 */
package com.miterix.face2gene.adapters.sharedcase;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters.EmptyStateAdapter;
import com.miterix.face2gene.helpers.ProgressColorHelper;
import com.miterix.face2gene.databinding.SyndromeScoreBinding;
import com.miterix.face2gene.listeners.SectionItemListener;
import com.miterix.face2gene.models.SelectedSyndrome;
import com.miterix.face2gene.sharing.viewmodels.ItemViewModel;
import com.miterix.face2gene.sharing.viewmodels.SyndromeItemViewModel;
import com.miterix.face2gene.views.SyndromeScoreBarsView;

import java.util.List;

public class SyndromeAdapter extends EmptyStateAdapter {

    /**
     * Kept exactly as passed, neither filtered nor copied, and both the count and the view types
     * are computed from it on each call.
     */
    public List<SelectedSyndrome> syndromes;
    /**
     * Handed to every row's view model when the holder is created.
     */
    private SectionItemListener itemListener;

    public SyndromeAdapter(List<SelectedSyndrome> syndromes, SectionItemListener listener) {
        this.syndromes = syndromes;
        this.itemListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch(viewType) {
            case 0:
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                SyndromeScoreBinding binding =  DataBindingUtil.inflate(inflater,
                        R.layout.cell_shared_case_syndromes, parent, false);
                return new SyndromeViewHolder(binding, itemListener);
            // Type 1 is the empty-state placeholder that the base class builds.
            case 1 : return createViewHolder(parent);
            default: return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch(getItemViewType(position)) {
            case 0:
                // Type 0 positions index straight into the syndrome list.
                SelectedSyndrome sync = syndromes.get(position);
                SyndromeViewHolder viewholder = ((SyndromeViewHolder) holder);
                viewholder.bind(sync);
                // Must follow bind, because the bars read the syndrome that bind just stored in
                // the view model.
                viewholder.updateScoreBars();
                break;
            case 1: bindEmptyViewHolder(holder, R.string.no_shared_case_syndromes); break;
        }
    }

    @Override
    public int getItemCount() { return getItemCountWithPlaceholder(syndromes); }

    @Override
    public int getItemViewType(int position) { return getEmptyPlaceholderCount(position, syndromes); }

    private static class SyndromeViewHolder extends RecyclerView.ViewHolder {

        private SyndromeScoreBinding binding;
        private SyndromeItemViewModel viewModel;

        /**
         * Looked up by id once per holder and cached, instead of being taken from the binding.
         */
        private SyndromeScoreBarsView scoreBars;

        SyndromeViewHolder(SyndromeScoreBinding binding, SectionItemListener listener) {
            super (binding.rootLayout);
            this.binding = binding;
            this.viewModel = new SyndromeItemViewModel(listener);
            // The view with this id in the cell layout must be a SyndromeScoreBarsView, or the
            // cast throws.
            scoreBars = (SyndromeScoreBarsView) itemView.findViewById(R.id.cell_syndrome_score_bars_view);
        }

        public void bind(SelectedSyndrome syndrome) {
            viewModel.setSyndrome(syndrome);
            binding.setScores(viewModel);
            binding.setItem((ItemViewModel) viewModel);
            binding.executePendingBindings();
        }

        /**
         * Turns each raw score into a rating level with ProgressColorHelper and sets the matching
         * bar, gestalt first and then features.
         */
        public void updateScoreBars() {
            // Takes the syndrome from the view model rather than from a parameter, so it depends
            // on the last bind call.
            SelectedSyndrome syndrome = viewModel.getSyndrome();
            double featureScore = syndrome.getFeaturesScore();
            double gestaltScore = syndrome.getGestaltScore();
            scoreBars.setGestaltScoreBar(ProgressColorHelper.toRatingLevel(gestaltScore));
            scoreBars.setFeaturesScoreBar(ProgressColorHelper.toRatingLevel(featureScore));
        }
    }

}
