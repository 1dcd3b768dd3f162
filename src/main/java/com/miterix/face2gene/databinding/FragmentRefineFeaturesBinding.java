/*
 * Keeps a RecyclerView in step with a feature-list view model and a feature listener by handing
 * both to FeaturesBindingAdapter.bindFeatures. The view model is observed as local field 0, so a
 * whole-object change or an adapter property change raises a flag, while the listener is a plain
 * variable whose setter raises its own flag. executeBindings clears the flags and, when any of the
 * four bits was set, rebinds the list with the current adapter (null without a view model) and the
 * current listener.
 */
package com.miterix.face2gene.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.miterix.face2gene.adapters3.TypicalFeaturesAdapter;
import com.miterix.face2gene.listeners.TypicalFeatureListener;
import com.miterix.face2gene.bindings.FeaturesBindingAdapter;
import com.miterix.face2gene.viewmodel.FeatureListViewModel;

public class FragmentRefineFeaturesBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No id-only views: both views carry binding tags, so the bindings array holds just slots
        // 0 and 1.
        sViewsWithIds = null;
    }
    // views
    public final RecyclerView recyclerView;
    private final android.widget.FrameLayout container;

    private TypicalFeatureListener mFeatureListener;
    private FeatureListViewModel mFeatureViewModel;

    public FragmentRefineFeaturesBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed local field, the view model; the listener is not registered, so changes
        // inside it raise no flag.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the initial-bind bit; the 0xf mask in executeBindings contains it, so the
                // first pass binds the list.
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
        // Ids 44 and 47 are the ones the setters pass to notifyPropertyChanged; any other id
        // returns false.
        if (44 == variableId) {
            setFeatureListener((TypicalFeatureListener) variable);
        }
        else if (47 == variableId) {
            setFeatureViewModel((FeatureListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFeatureListener(TypicalFeatureListener FeatureListener) {
        // Stored without observation; bit 0x2 makes the next pass call bindFeatures with the new
        // listener.
        this.mFeatureListener = FeatureListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    public void setFeatureViewModel(FeatureListViewModel FeatureViewModel) {
        // Registers the model as observed slot 0, replacing any model observed there before, and
        // raises bit 0x1.
        updateRegistration(0, FeatureViewModel);
        this.mFeatureViewModel = FeatureViewModel;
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
                return onChangeFeatureViewModel((FeatureListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFeatureViewModel(FeatureListViewModel FeatureViewModel, int fieldId) {
        // Field id 0 (all properties) raises 0x1, and field id 46 raises 0x4, the bit the flag
        // mapping assigns to the adapter property. Both return true so the base class schedules a
        // rebind; other ids are ignored.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TypicalFeatureListener featureListener = mFeatureListener;
        TypicalFeaturesAdapter featureViewModelAdapter = null;
        FeatureListViewModel featureViewModel = mFeatureViewModel;

        // 0xf covers all four bits, so any change rebinds. Example: setting only the listener
        // gives 0x2, and 0x2 & 0xf is nonzero, so the adapter is read again and bindFeatures is
        // called with both values.
        if ((dirtyFlags & 0xfL) != 0) {



                if (featureViewModel != null) {
                    featureViewModelAdapter = featureViewModel.getFeatureAdapter();
                }
        }
        if ((dirtyFlags & 0xfL) != 0) {
            FeaturesBindingAdapter.bindFeatures(this.recyclerView, featureViewModelAdapter, featureListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): featureViewModel
        flag 1 (0x2L): featureListener
        flag 2 (0x4L): featureViewModel adapter property
        flag 3 (0x8L): initial bind
    flag mapping end*/
    public static FragmentRefineFeaturesBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentRefineFeaturesBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_refine_features_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRefineFeaturesBinding(bindingComponent, view);
    }

}
