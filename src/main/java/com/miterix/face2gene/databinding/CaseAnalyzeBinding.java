/*
 * Binds a layout holding a frame, a RecyclerView and a SwipeRefreshLayout to a DiagnosisViewModel
 * and a SyndromeParentListener. The setters store the variables and set dirty bits under the
 * instance lock. The model is also registered as observable slot 0, so its property notifications
 * come back through onFieldChange and set bits as well. Each executeBindings pass takes and clears
 * the bits, reads the model's search state and passes it with the listener to
 * SyndromesBindingAdapter.bindSyndromes for the RecyclerView.
 */
package com.miterix.face2gene.databinding;

import android.view.View;

import com.miterix.face2gene.R;

public class CaseAnalyzeBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the refresh layout is found by resource id, at index 2 of the bindings array.
        // Indices 0 and 1 come from view tags, which is why the constructor clears those two
        // views' tags while refreshLayout keeps its own.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.case_analyze_refresh_layout, 2);
    }
    // views
    private final android.widget.FrameLayout rootFrame;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.support.v4.widget.SwipeRefreshLayout refreshLayout;
    // variables
    private com.miterix.face2gene.viewmodel.DiagnosisViewModel mCaseAnalyzeModel;
    private com.miterix.face2gene.listeners.SyndromeParentListener mListener;


    public CaseAnalyzeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The third argument reserves one observable slot, which setCaseAnalyzeModel uses as slot
        // 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[2];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is flag 3, which no setter or change handler sets. executeBindings tests
                // the mask 0xf, so this bit still forces a complete bind, for example right after
                // construction.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // An unknown id leaves the binding untouched and returns false, so the caller can tell the
        // variable was not accepted.
        if (125 == variableId) {
            setCaseAnalyzeModel((com.miterix.face2gene.viewmodel.DiagnosisViewModel) variable);
        }
        else if (120 == variableId) {
            setListener((com.miterix.face2gene.listeners.SyndromeParentListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCaseAnalyzeModel(com.miterix.face2gene.viewmodel.DiagnosisViewModel CaseAnalyzeModel) {
        // Registering on slot 0 replaces any model observed before, so later changes on the old
        // one no longer mark this binding dirty.
        updateRegistration(0, CaseAnalyzeModel);
        this.mCaseAnalyzeModel = CaseAnalyzeModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(125);
        super.requestRebind();
    }
    public void setListener(com.miterix.face2gene.listeners.SyndromeParentListener Listener) {
        // The listener is a plain value and is not observed; only this setter marks bit 0x2.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(120);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCaseAnalyzeModel((com.miterix.face2gene.viewmodel.DiagnosisViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCaseAnalyzeModel(com.miterix.face2gene.viewmodel.DiagnosisViewModel CaseAnalyzeModel, int fieldId) {
        // fieldId 0 marks the whole model and 123 marks only the search state. Both bits fall
        // inside 0xf and lead to the same re-read, and returning true is what gets the rebind
        // scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 123) {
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
            // The bits are copied and cleared inside the lock, so a change that arrives during the
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.miterix.face2gene.viewmodel.DiagnosisViewModel caseAnalyzeModel = mCaseAnalyzeModel;
        com.miterix.face2gene.adapters3.SyndromeList caseAnalyzeModelSearchState = null;
        com.miterix.face2gene.listeners.SyndromeParentListener listener = mListener;

        // Any dirty bit re-reads the search state. For example, a listener-only change (0x2) still
        // calls getSearchState. With a null model the state stays null and null is passed to the
        // adapter.
        if ((dirtyFlags & 0xfL) != 0) {

                    if (caseAnalyzeModel != null) {
                        // read caseAnalyzeModel.getSearchState()
                        caseAnalyzeModelSearchState = caseAnalyzeModel.getSearchState();
                    }
        }
        // batch finished
        if ((dirtyFlags & 0xfL) != 0) {
            com.miterix.face2gene.bindings.SyndromesBindingAdapter.bindSyndromes(this.recyclerView, caseAnalyzeModelSearchState, listener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): caseAnalyzeModel
        flag 1 (0x2L): listener
        flag 2 (0x4L): caseAnalyzeModel.searchState
        flag 3 (0x8L): null
    flag mapping end*/
}
