/*
 * Binds a view model's feature adapter and a listener onto one RecyclerView, inside a layout whose
 * root tag must match this layout. Setting either variable, or a change reported by the observed
 * view model, sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits under the lock. If any of the four bits is set, it passes the adapter and the
 * listener to FeaturesBindingAdapter.bindFeatures. Only the view model is registered for change
 * events, and the listener is read only when a rebind runs.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters3.TypicalFeaturesAdapter;
import com.miterix.face2gene.listeners.TypicalFeatureListener;
import com.miterix.face2gene.bindings.FeaturesBindingAdapter;
import com.miterix.face2gene.viewmodel.FeatureListViewModel;
import com.miterix.face2gene.views.SyndromeScoreBarsView;

public class CaseSyndromeTypicalFeaturesBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps three layout view ids to binding slots 2 to 4; slots 0 and 1 are the root and the
     * recycler view, whose tags are cleared in the constructor after lookup.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragment_typical_features_meter_layout, 2);
        sViewsWithIds.put(R.id.gestalt_meter, 3);
        sViewsWithIds.put(R.id.fragment_typical_features_meter, 4);
    }
    // views
    public final SyndromeScoreBarsView meter;
    public final RelativeLayout meterLayout;
    public final RecyclerView recyclerView;
    public final TextView gestaltMeter;
    private final RelativeLayout mboundView0;
    // variables
    private TypicalFeatureListener mSyndrome;
    private FeatureListViewModel mViewModel;

    public CaseSyndromeTypicalFeaturesBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observed local fields; slot 0 holds the view model registered in
        // setViewModel.
        super(bindingComponent, root, 1);
        // Five slots, indices 0 to 4, each cast below to its view type.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.meter = (com.miterix.face2gene.views.SyndromeScoreBarsView) bindings[4];
        this.meterLayout = (android.widget.RelativeLayout) bindings[2];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.gestaltMeter = (android.widget.TextView) bindings[3];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with the single invalidate bit 0x8,
        // which still meets the 0xf mask, so the first pass binds whatever variables are set by
        // then, possibly null.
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
        // Ids 44 and 47 route to the typed setters; any other id returns false to report that this
        // layout has no such variable.
        if (44 == variableId) {
            setSyndrome((TypicalFeatureListener) variable);
        }
        else if (47 == variableId) {
            setViewModel((FeatureListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stored without registration, so changes inside the listener never trigger a rebind; only
     * calling this again or invalidateAll does.
     */
    public void setSyndrome(TypicalFeatureListener Syndrome) {
        this.mSyndrome = Syndrome;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    public void setViewModel(FeatureListViewModel ViewModel) {
        // Moves the slot-0 observation onto the new view model, so its property changes come back
        // through onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((FeatureListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(FeatureListViewModel ViewModel, int fieldId) {
        // Field id 0 is the whole-object change and sets the view model bit; id 46 sets only the
        // adapter bit 0x4; any other field returns false and is reported as not handled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 46) {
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
        // Snapshot and clear under the lock, so a change that arrives during this pass sets fresh
        // bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // syndrome
        TypicalFeatureListener syndrome = mSyndrome;
        // viewModel.featureAdapter
        TypicalFeaturesAdapter viewModelFeatureAdapter = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        FeatureListViewModel viewModel = mViewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // With a null view model the adapter stays null and is still passed to bindFeatures below,
        // together with the listener.
        if ((dirtyFlags & 0xfL) != 0 && viewModelJavaLangObjectNull) {


            viewModelFeatureAdapter = viewModel.getFeatureAdapter();
        }
        if ((dirtyFlags & 0xfL) != 0) {
            FeaturesBindingAdapter.bindFeatures(this.recyclerView, viewModelFeatureAdapter, syndrome);
        }
    }

    public static CaseSyndromeTypicalFeaturesBinding bind(View view) {
        // Uses the application's default binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CaseSyndromeTypicalFeaturesBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses any view whose tag is not this layout's marker string, so the slot casts in the
        // constructor only run on the expected hierarchy.
        if (!"layout/fragment_case_syndrome_details_typical_features_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CaseSyndromeTypicalFeaturesBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): syndrome
        flag 2 (0x4L): viewModel.featureAdapter
        flag 3 (0x8L): null
    flag mapping end*/
}
