/*
 * Binds the two views of the fragment_case_measure layout to a CaseOverviewViewModel and a
 * MeasurementsFragment, then hands the model's measurement list and the fragment's edit callback
 * to the RecyclerView through MeasurementsBindingAdapter. The setters and the observable callback
 * only set bits in mDirtyFlags and request a rebind. executeBindings later takes a copy of those
 * bits, clears them under the object lock, reads both variables and calls the adapter. Change
 * notifications are registered only for the CaseOverviewViewModel, in slot 0. The fragment is
 * stored without observation. Instances come from bind(), which first checks the root view's
 * layout tag.
 */
package com.miterix.face2gene.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.miterix.face2gene.fragments.clinic.MeasurementsFragment;
import com.miterix.face2gene.viewmodel.CaseOverviewViewModel;

public class FragmentCaseMeasureBinding extends android.databinding.ViewDataBinding  {

    /**
     * Both tables are null, so mapBindings gets no included layouts and no id-to-index table. The
     * constructor expects exactly two views, at indices 0 and 1.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    // variables
    @Nullable
    private MeasurementsFragment mViewModel;
    @Nullable
    private CaseOverviewViewModel mMeasures;

    public FragmentCaseMeasureBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot is reserved, and setMeasures registers the CaseOverviewViewModel in
        // slot 0.
        super(bindingComponent, root, 1);
        // Index 0 is the root FrameLayout and index 1 is the RecyclerView. Their layout tags are
        // cleared once they have been looked up.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings call pushes values before any
        // variable is set and passes nulls to the adapter.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the catch-all bit. Assigning it instead of OR-ing it is enough, because
                // executeBindings tests the 0xf mask, which covers it.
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

    /**
     * Id 28 goes to setMeasures and id 81 to setViewModel. Any other id returns false and changes
     * no state. An object of the wrong type throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (28 == variableId) {
            setMeasures((CaseOverviewViewModel) variable);
        }
        else if (81 == variableId) {
            setViewModel((MeasurementsFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMeasures(@Nullable CaseOverviewViewModel measures) {
        // Moves the change listener onto the new model in slot 0, so its property changes reach
        // onFieldChange. Passing null drops the old registration.
        updateRegistration(0, measures);
        this.mMeasures = measures;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setViewModel(@Nullable MeasurementsFragment viewModel) {
        // The fragment is stored without updateRegistration, so only another call to this setter
        // makes it rebind.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    public static FragmentCaseMeasureBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCaseMeasureBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects views that were not inflated from this layout, throwing instead of casting their
        // children to the wrong types.
        if (!"layout/fragment_case_measure_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCaseMeasureBinding(bindingComponent, view);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists. Every other slot returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeMeasures((CaseOverviewViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMeasures(CaseOverviewViewModel measures, int fieldId) {
        // fieldId 0 means every property changed and sets the whole-object bit 0x1. fieldId 80
        // sets 0x4 for the measurements list. Any other property returns false and causes no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 80) {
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
        // Copying and clearing the flags under the lock means a change that arrives mid-binding
        // sets fresh bits and requests another pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.miterix.face2gene.viewmodel.CaseOverviewViewModel measures = mMeasures;
        com.miterix.face2gene.fragments.clinic.MeasurementsFragment viewModel = mViewModel;
        java.util.List measuresMeasurements = null;
        com.miterix.face2gene.adapters2.MeasurementListAdapter.CaseMeasureSummary viewModelOnEditCase = null;

        // Any of the four bits re-reads both variables, and a null variable leaves its value null.
        // For example, if only setViewModel was called, measurements stays null and the edit
        // callback comes from onEditCase().
        if ((dirtyFlags & 0xfL) != 0) {



                    // read measures != null

                    if (measures != null) {
                        // read measures.measurements
                        measuresMeasurements = measures.getMeasurements();
                    }


                    // read viewModel != null

                    if (viewModel != null) {
                        // read viewModel.onEditCase()
                        viewModelOnEditCase = viewModel.onEditCase();
                    }
        }
        // batch finished
        if ((dirtyFlags & 0xfL) != 0) {

            // The list and the callback are passed together on every pass, even when only one of
            // them changed.
            com.miterix.face2gene.bindings.MeasurementsBindingAdapter.bindMeasurements(this.recyclerView, measuresMeasurements, viewModelOnEditCase);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): measures
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): measures.measurements
        flag 3 (0x8L): null
    flag mapping end*/
}
