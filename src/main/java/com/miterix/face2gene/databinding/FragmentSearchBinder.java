/*
 * Binds one recycler view to whichever of three search view models a screen supplies, each paired
 * with its own listener. Setters and observed property changes only set bits in mDirtyFlags and
 * ask for a rebind. executeBindings later takes those bits, clears them under the lock, and calls
 * the matching binding adapter for each view model that is set. These bits are the only state that
 * the setters, onFieldChange and executeBindings share, so every change must go through them to
 * reach the view.
 */
package com.miterix.face2gene.databinding;

import android.view.View;

/**
 * Binds the search results layout. Each search screen sets one pair: genes (SuggestedGeneListener
 * with GeneListViewModel), syndromes (SyndromeParentListener with DiagnosisViewModel) or features
 * (TypicalFeatureListener with FeatureListViewModel). The recycler gets the list of whichever view
 * model is set, together with its listener. Dirty bits: 0x1 genes, 0x2 syndromes, 0x4 features
 * (view model replaced or its list property changed), 0x8 a listener was set, 0x10 a full pass.
 */
public class FragmentSearchBinder extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The progress frame is looked up by ButterKnife, not bound, so it takes no slot.
        sViewsWithIds = null;
    }
    // views
    public final android.support.v7.widget.RecyclerView recyclerView;
    /**
     * Root frame from binding slot 0, held only so its layout tag can be cleared.
     */
    private final android.widget.FrameLayout mboundView0;
    // variables
    private com.miterix.face2gene.listeners.SuggestedGeneListener mGeneListener;
    private com.miterix.face2gene.viewmodel.GeneListViewModel mGeneViewModel;
    private com.miterix.face2gene.listeners.SyndromeParentListener mSyndromeListener;
    private com.miterix.face2gene.viewmodel.DiagnosisViewModel mSyndromeViewModel;
    private com.miterix.face2gene.listeners.TypicalFeatureListener mFeatureListener;
    private com.miterix.face2gene.viewmodel.FeatureListViewModel mFeatureViewModel;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with the
     * full-pass bit before any binding runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentSearchBinder(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three registration slots, one per view model kind: 0 genes, 1 syndromes, 2 features.
        super(bindingComponent, root, 3);
        // Two slots: index 0 is the root frame and index 1 the recycler, and the casts below
        // depend on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        // Clears the layout tag that mapBindings used to find this view; setRootTag then marks the
        // root as owned by this binding.
        this.recyclerView.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so a screen that sets only a view model still gets bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because the full-pass bit alone passes every mask in
                // executeBindings.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The pairs share no variable ids of their own, so setVariable binds nothing.
        return false;
    }

    public void setListener(com.miterix.face2gene.listeners.SuggestedGeneListener listener) {
        this.mGeneListener = listener;
        synchronized(this) {
            // All three listener setters share bit 0x8, so setting any listener rebinds every view
            // model that is set, not just its own pair. For example, setting a
            // TypicalFeatureListener while a GeneListViewModel is set calls bindGenes again.
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }
    public void setListener(com.miterix.face2gene.listeners.SyndromeParentListener listener) {
        this.mSyndromeListener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }
    public void setListener(com.miterix.face2gene.listeners.TypicalFeatureListener listener) {
        this.mFeatureListener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }
    public void setViewModel(com.miterix.face2gene.viewmodel.GeneListViewModel viewModel) {
        // Moves observation of slot 0 to the new view model, so its property changes reach
        // onFieldChange; passing null stops observing.
        updateRegistration(0, viewModel);
        this.mGeneViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public void setViewModel(com.miterix.face2gene.viewmodel.DiagnosisViewModel viewModel) {
        updateRegistration(1, viewModel);
        this.mSyndromeViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public void setViewModel(com.miterix.face2gene.viewmodel.FeatureListViewModel viewModel) {
        updateRegistration(2, viewModel);
        this.mFeatureViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is "all properties"; 55, 123 and 46 are the lists of genes, syndromes and
        // features.
        switch (localFieldId) {
            case 0 :
                // True only for a whole-object change or a gene-list change, so other properties
                // of this view model trigger no rebind.
                return markDirty(fieldId == 0 || fieldId == 55, 0x1L);
            case 1 :
                return markDirty(fieldId == 0 || fieldId == 123, 0x2L);
            case 2 :
                return markDirty(fieldId == 0 || fieldId == 46, 0x4L);
        }
        return false;
    }
    /**
     * The return value tells the base class whether a rebind should be scheduled.
     */
    private boolean markDirty(boolean changed, long flag) {
        if (changed) {
            synchronized(this) {
                    mDirtyFlags |= flag;
            }
        }
        return changed;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and cleared in one locked step, so a bit a setter sets while this pass runs is
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x19 is genes, listener and full pass. A new DiagnosisViewModel sets 0x2, and 0x2 &
        // 0x19 = 0, so the gene list is not rebound. A null view model is skipped, which leaves
        // the recycler as it was.
        if ((dirtyFlags & 0x19L) != 0 && mGeneViewModel != null) {
            com.miterix.face2gene.bindings.GenesBindingAdapter.bindGenes(this.recyclerView, mGeneViewModel.getGeneAdapter(), mGeneListener);
        }
        // Mask 0x1a adds the syndrome bit to listener and full pass; the adapter gets the search
        // state rather than a list.
        if ((dirtyFlags & 0x1aL) != 0 && mSyndromeViewModel != null) {
            com.miterix.face2gene.bindings.SyndromesBindingAdapter.bindSyndromes(this.recyclerView, mSyndromeViewModel.getSearchState(), mSyndromeListener);
        }
        if ((dirtyFlags & 0x1cL) != 0 && mFeatureViewModel != null) {
            com.miterix.face2gene.bindings.FeaturesBindingAdapter.bindFeatures(this.recyclerView, mFeatureViewModel.getFeatureAdapter(), mFeatureListener);
        }
    }

    public static FragmentSearchBinder bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSearchBinder bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag, so any other view makes binding
        // fail here.
        if (!"layout/fragment_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSearchBinder(bindingComponent, view);
    }
}
