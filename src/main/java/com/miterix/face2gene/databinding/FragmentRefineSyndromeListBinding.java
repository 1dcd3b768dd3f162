/*
 * Holds a FrameLayout root and a RecyclerView found by resource id, and accepts a syndrome view
 * model and a parent listener through setVariable. The setters only store their values: they raise
 * no dirty flag, register no observer and request no rebind. executeBindings takes and clears
 * whatever flags are set and writes nothing to the views.
 */
package com.miterix.face2gene.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.miterix.face2gene.R;
import com.miterix.face2gene.listeners.SyndromeParentListener;
import com.miterix.face2gene.viewmodel.DiagnosisViewModel;

public class FragmentRefineSyndromeListBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The RecyclerView has no binding tag and is found by its id at slot 1; the root takes
        // slot 0, giving the array size of 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_case_refine_recycler_view, 1);
    }
    // views
    public final RecyclerView recyclerView;
    private final android.widget.FrameLayout container;

    private SyndromeParentListener mSyndromeListener;
    private DiagnosisViewModel mSyndromeViewModel;

    public FragmentRefineSyndromeListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Declares one observed local field, slot 0, the one onFieldChange routes to
        // onChangeSyndromeViewModel.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[1];
        // Only the root's binding tag is cleared here; the RecyclerView was found by id and has no
        // binding tag to clear.
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the initial-bind bit; it keeps hasPendingBindings true until the
                // scheduled executeBindings clears it.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 125 and 120 route to the two setters; any other id returns false and changes
        // nothing.
        if (125 == variableId) {
            setSyndromeViewModel((DiagnosisViewModel) variable);
        }
        else if (120 == variableId) {
            setSyndromeListener((SyndromeParentListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSyndromeListener(SyndromeParentListener SyndromeListener) {
        this.mSyndromeListener = SyndromeListener;
    }
    public void setSyndromeViewModel(DiagnosisViewModel SyndromeViewModel) {
        this.mSyndromeViewModel = SyndromeViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSyndromeViewModel((DiagnosisViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSyndromeViewModel(DiagnosisViewModel SyndromeViewModel, int fieldId) {
        // Field id 0 raises 0x1 and returns true, asking the base class for a rebind; any other id
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swaps the flags for zero under the lock, which is what makes hasPendingBindings
            // report false afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): syndromeViewModel
        flag 2 (0x4L): initial bind
    flag mapping end*/
    public static FragmentRefineSyndromeListBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentRefineSyndromeListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_refine_syndrome_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRefineSyndromeListBinding(bindingComponent, view);
    }

}
