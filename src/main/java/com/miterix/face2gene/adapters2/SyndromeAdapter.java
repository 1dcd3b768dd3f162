/*
 * Shows a SyndromeList as RecyclerView rows: collapsible headers, syndrome cells, dismissed
 * syndromes, an updating row and an empty-text row. getItemViewType maps each item's class to a
 * type number. For types 1 and 2, the viewType field picks between a full cell and a refine cell;
 * onCreateViewHolder and onBindViewHolder both read that field, so they must see the same value.
 * Binding a header records where the suggested-syndromes header sits, so
 * notifySuggestedHeaderChanged can redraw just that row. Header taps either expand or collapse a
 * section or, after confirmation, start a reanalysis. Row taps go to the SyndromeParentListener,
 * while dismiss and revert actions go through the case view model in CaseRepository.
 */
package com.miterix.face2gene.adapters2;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.miterix.face2gene.R;
import com.miterix.face2gene.casecontrol.SyndromeActions;
import com.miterix.face2gene.databinding.CellRefineSyndromeRefineItemBinder;
import com.miterix.face2gene.databinding.SyndromeCellBinding;
import com.miterix.face2gene.databinding.SyndromeListItemBinding;
import com.miterix.face2gene.image.AlertDialogs;
import com.miterix.face2gene.enums.DiagnosisStatus;
import com.miterix.face2gene.enums.SyndromeViewType;
import com.miterix.face2gene.listeners.SyndromeListView;
import com.miterix.face2gene.listeners.SyndromeParentListener;
import com.miterix.face2gene.adapters3.SyndromeList;
import com.miterix.face2gene.syndromes.holders.EmptyViewHolder;
import com.miterix.face2gene.syndromes.holders.HeaderViewHolder;
import com.miterix.face2gene.syndromes.holders.UpdatingViewHolder;
import com.miterix.face2gene.syndromes.CaseSyndromeManager;
import com.miterix.face2gene.models.DismissedSyndrome;
import com.miterix.face2gene.models.EmptyItem;
import com.miterix.face2gene.models.HeaderItem;
import com.miterix.face2gene.models.SuggestedSyndrome;
import com.miterix.face2gene.models.SyndromeParent;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.viewmodel.SyndromeItemViewModel;

/**
 * The type Syndrome adapter.
 */
public class SyndromeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The syndrome data source. */
    protected SyndromeList SyndromeAdapter;
    /** The Listener. */
    SyndromeParentListener listener;
    /**
     * Starts as the full view; any other value makes types 1 and 2 use the refine cell.
     */
    private SyndromeViewType viewType = SyndromeViewType.SYNDROME_FULL_VIEW;
    /**
     * The Header offset.
     */
    protected int headerOffset = 0;
    /**
     * Adapter position of the suggested-syndromes header, set only when that header is bound; it
     * stays 0 until then.
     */
    private int suggestedHeaderPosition;

    /**
     * Instantiates a new Syndrome adapter.
     *  @param dataSource the data source
     * @param listener   the listener
     */
    public SyndromeAdapter(SyndromeList dataSource, SyndromeParentListener listener) {
        // The list is kept in a field named SyndromeAdapter, and every lookup below goes through
        // it.
        this.SyndromeAdapter = dataSource;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type numbers come from getItemViewType: 0 header, 1 suggested syndrome, 2 other syndrome
        // parent, 3 dismissed syndrome, 4 updating row, 5 empty-text row.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header_collapsible_item, parent, false);
                return new HeaderViewHolder(view);
            case 1:
            case 2:
                // Suggested and other syndromes share one holder class, chosen here by the current
                // viewType.
                if (this.viewType == SyndromeViewType.SYNDROME_FULL_VIEW) {
                    SyndromeCellBinding fullViewBinder = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.cell_syndrome_item, parent, false);
                    return new SyndromeViewHolder(fullViewBinder);
                } else {
                    CellRefineSyndromeRefineItemBinder refineViewBinder = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.cell_refine_syndrome_refine_item, parent, false);
                    return new RefineSyndromeViewHolder(refineViewBinder);
                }
            case 3:
                SyndromeListItemBinding dismissedSyndromeBinder = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.cell_syndrome_dismissed_item, parent, false);
                return new DismissedSyndromeViewHolder(dismissedSyndromeBinder);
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
        // Uses the type fixed when the holder was created, so each cast matches the holder class
        // built for it.
        int type = holder.getItemViewType();
        switch (type) {
            case 0:
                bindHeader((HeaderViewHolder) holder, position);
                break;
            case 1:
            case 2:
                // Must give the same answer as in onCreateViewHolder, since a holder built as the
                // other class would reach the wrong cast here.
                if (viewType == SyndromeViewType.SYNDROME_FULL_VIEW) {
                    bindSyndrome((SyndromeViewHolder) holder, position);
                } else {
                    bindRefineSyndrome((RefineSyndromeViewHolder) holder, position);
                }
                break;
            case 3:
                bindDismissedSyndrome((DismissedSyndromeViewHolder) holder, position);
                break;
            // Type 4 rows have no case here and get no binding.
            case 5:
                bindEmpty((EmptyViewHolder) holder, position);
                break;
        }
    }

    private void bindDismissedSyndrome(DismissedSyndromeViewHolder holder, int position) {
        // Bound only when the item really is a DismissedSyndrome; any other item leaves the holder
        // as it was.
        SyndromeParent item = SyndromeAdapter.getParentAt(position);
        if (item instanceof DismissedSyndrome) {
            holder.bind((DismissedSyndrome) item);
        }
    }

    private void bindSyndrome(SyndromeViewHolder holder, int position) {

        // A null parent leaves the row unbound.
        SyndromeParent item = SyndromeAdapter.getParentAt(position);
        if (item != null) {
            holder.bind(item);
        }
    }

    private void bindRefineSyndrome(RefineSyndromeViewHolder holder, int position) {

        // Same lookup as bindSyndrome, drawn with the refine cell instead.
        SyndromeParent item = SyndromeAdapter.getParentAt(position);
        if (item != null) {
            holder.bind(item);
        }
    }

    private void bindHeader(HeaderViewHolder holder, int position) {
        // getItemViewType returns 0 only for a HeaderItem, so this cast holds for header rows.
        HeaderItem headerItem = (HeaderItem) SyndromeAdapter.getItem(position);
        // The click listener is null when the list is not collapsible, so headers then ignore
        // taps.
        holder.bind(headerItem, SyndromeAdapter.isCollapsible(), createHeaderClickListener(headerItem, holder));
        if (headerItem.isSuggestedSyndromesHeader()) {
            // Stores the position shifted by headerOffset, which is 0 unless changed; for example,
            // a header bound at 2 with an offset of 1 is stored as 3.
            suggestedHeaderPosition = position + headerOffset;
        }
        // Both branches are needed because holders are recycled: a header that is not updating
        // must stop an animation started for an earlier item.
        if (headerItem.isUpdatingSyndromes()) {
            holder.startRefreshAnimation();
        } else {
            holder.stopRefreshAnimation();
        }
    }

    private void bindEmpty(EmptyViewHolder holder, int position) {
        EmptyItem emptyItem = (EmptyItem) SyndromeAdapter.getItem(position);
        String emptyText = emptyItem.getEmptyText();
        holder.emptyText.setText(emptyText);
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order and the first match wins. Any String at all means the updating row,
        // and anything that is not empty, header, text, suggested or dismissed is drawn as type 2.
        Object item = SyndromeAdapter.getItem(position);
        if (item instanceof EmptyItem) {
            return 5;
        } else if (item instanceof HeaderItem) {
            return 0;
        } else if (item instanceof String) {
            return 4;
        } else if (item instanceof SuggestedSyndrome) {
            return 1;
        } else if (item instanceof DismissedSyndrome) {
            return 3;
        } else {
            return 2;
        }

    }

    @Override
    public int getItemCount() {
        return SyndromeAdapter.getItemCount();
    }


    /**
     * Refresh syndromes.
     */
    public void refreshSyndromes() {
        // Refreshes the list before the full redraw so the redraw reads the new items; the
        // Crashlytics call only adds a log line to crash reports.
        if (SyndromeAdapter != null) {
            SyndromeAdapter.refresh();
        }
        Crashlytics.log("Refreshing Syndromes");
        notifyDataSetChanged();
    }

    /**
     * Notify suggested header changed.
     */
    public void notifySuggestedHeaderChanged() {
        // Redraws only the row that the last bindHeader recorded for the suggested header; before
        // such a header is bound this is position 0.
        notifyItemChanged(suggestedHeaderPosition);
    }

    /**
     * Gets suggested header position.
     *
     * @return the suggested header position
     */
    public int getSuggestedHeaderPosition() {
        return suggestedHeaderPosition;
    }

    /**
     * Create header click listener view . on click listener.
     *
     * @param header           the header
     * @param headerViewHolder the header view holder
     * @return the view . on click listener
     */
    private View.OnClickListener createHeaderClickListener(final HeaderItem header, final HeaderViewHolder headerViewHolder) {
        // Gives no listener when the list is not collapsible, which matches the null listener that
        // bindHeader then hands to the holder.
        if (!SyndromeAdapter.isCollapsible()) return null;
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while this header's syndromes are updating, so a second
                // reanalysis cannot be started from it.
                if(header.isUpdatingSyndromes()){
                    return;
                }

                // When the header offers a refresh, the tap asks for confirmation instead of
                // toggling. The dialog appears only if the listener is a SyndromeListView;
                // otherwise the tap does nothing.
                if (header.shouldShowRefreshSyndromes()) {
                    if (listener instanceof SyndromeListView) {
                        AlertDialogs.createConfirmDialog(headerViewHolder.titleText.getContext(), R.string.reanalyze_title, R.string.reanalyze_message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((SyndromeListView) listener).showMeasurements();
                                // After confirmation, the header is marked as updating and its
                                // animation starts at once, so further taps are ignored and the
                                // animation runs before any rebind.
                                header.setUpdatingSyndromes(true);
                                headerViewHolder.startRefreshAnimation();
                            }

                        }).show();
                    }
                } else {
                    // Otherwise the tap flips the section's expanded state, and refreshSyndromes
                    // rebuilds and redraws the list with it.
                    header.setExpanded(!header.isExpanded());
                    refreshSyndromes();
                }
            }
        };
    }


    /** The refine screen's list shows its syndromes in the refine cell. */
    public void setViewType(SyndromeViewType viewType) {
        // Read by both onCreateViewHolder and onBindViewHolder; set it before rows are first
        // created so both agree.
        this.viewType = viewType;
    }

    /**
     * Clear listener.
     */
    public void clearListener() {
        // Handlers that call the listener check for null first and skip the callback after this.
        // Header expand toggling and the actions that go through CaseRepository still run.
        this.listener = null;
    }

    private class SyndromeViewHolder extends RecyclerView.ViewHolder {

        private View actionMore;
        private SyndromeParent syndrome;
        private SyndromeCellBinding binding;
        private SyndromeItemViewModel viewModel;

        private SyndromeViewHolder(SyndromeCellBinding binding) {
            // The card is the row root, while taps and long-presses are wired on the inner
            // container.
            super(binding.card);
            this.binding = binding;

            View view = binding.container;
            actionMore = binding.actionMore;
            viewModel = new SyndromeItemViewModel();
            // Listeners are wired once per holder and read the syndrome field at event time, so
            // they act on the item bound last.
            mapEvents(view);
        }

        private void mapEvents(View view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSyndromeParentSelected(syndrome);
                    }
                }
            });

            actionMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The more button and a long-press both report a toggle with the flag
                        // true.
                        listener.onSyndromeParentToggled(syndrome, true);
                    }
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onSyndromeParentToggled(syndrome,  true);
                    }
                    // Returning true consumes the long-press, so no ordinary click is delivered
                    // for it as well.
                    return true;
                }
            });
        }

        private void bind(SyndromeParent item) {
            this.syndrome = item;
            viewModel.setSyndromeParent(syndrome);
            binding.setSyndrome(viewModel);
            binding.executePendingBindings();
        }
    }

    private class RefineSyndromeViewHolder extends RecyclerView.ViewHolder {

        private SyndromeParent syndrome;
        private CellRefineSyndromeRefineItemBinder binding;
        private SyndromeItemViewModel viewModel;

        private RefineSyndromeViewHolder(CellRefineSyndromeRefineItemBinder binding) {
            super(binding.rootView);
            this.binding = binding;

            View refineCard = binding.refineCard;
            View refineToggle = binding.refineToggle;
            View refineAction = binding.refineAction;
            viewModel = new SyndromeItemViewModel();
            mapEvents(refineCard, refineToggle, refineAction);
        }

        private void mapEvents(View refineCard, View refineToggle, View refineAction) {
            refineCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSyndromeParentSelected(syndrome);
                    }
                }
            });

            refineToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The toggle flag is the inverse of the list's search mode: false while
                        // searching, true otherwise.
                        listener.onSyndromeParentToggled(syndrome,  !SyndromeAdapter.isSearchMode());
                    }
                }
            });

            refineCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        // Same toggle as the switch, with the same search-mode flag.
                        listener.onSyndromeParentToggled(syndrome, !SyndromeAdapter.isSearchMode());
                    }
                    return true;
                }
            });

            refineAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The syndrome is set on the case view model first, because applyDiagnosis is
                    // given only the DISMISSED status.
                    CaseRepository.getInstance().getCaseViewModel().setSyndrome(syndrome);
                    CaseRepository.getInstance().getCaseViewModel().applyDiagnosis(DiagnosisStatus.DISMISSED);
                }
            });
        }

        private void bind(SyndromeParent item) {
            this.syndrome = item;
            viewModel.setSyndromeParent(syndrome);
            binding.setSyndrome(viewModel);
            binding.executePendingBindings();
        }
    }

    private class DismissedSyndromeViewHolder extends RecyclerView.ViewHolder {

        private View actionView;
        private DismissedSyndrome syndrome;
        private SyndromeListItemBinding binding;
        private SyndromeItemViewModel viewModel;

        private DismissedSyndromeViewHolder(SyndromeListItemBinding binding) {
            // The card view is the row root, so itemView below refers to that card.
            super(binding.cardView);
            this.binding = binding;
            actionView = binding.revertButton;
            viewModel = new SyndromeItemViewModel();
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Points the case view model at this syndrome, runs the revert action,
                    // undismisses it, then refreshes and redraws the list, in that order.
                    CaseRepository.getInstance().getCaseViewModel().setSyndrome(syndrome);
                    SyndromeActions.revertDismissedSyndromes();
                    CaseSyndromeManager.undismissSyndrome(syndrome);
                    refreshSyndromes();
                }
            });
            // A tap elsewhere on the card reports the syndrome as selected when a listener is set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSyndromeParentSelected(syndrome);
                    }
                }
            });
        }

        private void bind(DismissedSyndrome dismissedSyndrome) {
            // Rebinding swaps the syndrome that the revert and tap handlers act on.
            this.syndrome = dismissedSyndrome;
            viewModel.setSyndromeParent(syndrome);
            binding.setItem(viewModel);
            binding.executePendingBindings();
        }
    }
}
