/*
 * Binds the gene list screen: one RecyclerView, filled by passing the GeneListViewModel's adapter
 * and a SuggestedGeneListener together to GenesBindingAdapter.bindGenes. Setting either variable,
 * a change reported by the observed view model, or invalidateAll sets a dirty bit and schedules
 * executeBindings. That pass reads the adapter again and rebinds the list.
 */
package com.miterix.face2gene.databinding;

import android.view.View;

public class GeneListFragmentBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    // views
    public final android.support.v7.widget.RecyclerView listView;
    private final android.widget.FrameLayout mboundView0;
    // variables
    private com.miterix.face2gene.listeners.SuggestedGeneListener mGeneListAdapter;
    private com.miterix.face2gene.viewmodel.GeneListViewModel mGeneListViewModel;

    /**
     * 0x1 view model replaced or all its fields changed, 0x2 listener replaced, 0x4 the view
     * model's field 55 changed, 0x8 full refresh. It holds all ones until the constructor runs
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public GeneListFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Two slots: index 0 is the root FrameLayout and index 1 the RecyclerView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.listView = (android.support.v7.widget.RecyclerView) bindings[1];
        this.listView.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // 53 goes to the listener setter and 57 to the view model setter; any other id returns
        // false.
        if (53 == variableId) {
            setGeneListAdapter((com.miterix.face2gene.listeners.SuggestedGeneListener) variable);
        }
        else if (57 == variableId) {
            setGeneListViewModel((com.miterix.face2gene.viewmodel.GeneListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGeneListAdapter(com.miterix.face2gene.listeners.SuggestedGeneListener GeneListAdapter) {
        this.mGeneListAdapter = GeneListAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    public void setGeneListViewModel(com.miterix.face2gene.viewmodel.GeneListViewModel GeneListViewModel) {
        // Only the view model is registered, in slot 0. A new listener reaches the list only
        // through its own setter.
        updateRegistration(0, GeneListViewModel);
        this.mGeneListViewModel = GeneListViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGeneListViewModel((com.miterix.face2gene.viewmodel.GeneListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGeneListViewModel(com.miterix.face2gene.viewmodel.GeneListViewModel GeneListViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 55) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.miterix.face2gene.listeners.SuggestedGeneListener geneListAdapter = mGeneListAdapter;
        com.miterix.face2gene.viewmodel.GeneListViewModel geneListViewModel = mGeneListViewModel;
        com.miterix.face2gene.adapters3.GenesAdapter geneListViewModelGeneAdapter = null;

        // 0xf holds all four bits, so any pending change re-reads getGeneAdapter. A null view
        // model passes a null adapter to bindGenes, along with the current listener, which may
        // also be null.
        if ((dirtyFlags & 0xfL) != 0) {

                if (geneListViewModel != null) {
                    // read geneListViewModel.geneAdapter
                    geneListViewModelGeneAdapter = geneListViewModel.getGeneAdapter();
                }
        }
        if ((dirtyFlags & 0xfL) != 0) {

            com.miterix.face2gene.bindings.GenesBindingAdapter.bindGenes(this.listView, geneListViewModelGeneAdapter, geneListAdapter);
        }
    }

    public static GeneListFragmentBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static GeneListFragmentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_gene_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GeneListFragmentBinding(bindingComponent, view);
    }
}
