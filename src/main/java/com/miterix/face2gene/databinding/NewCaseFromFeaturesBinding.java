/*
 * Binds a feature-list model, a search callback and a fragment to a screen with a search card, a
 * feature RecyclerView and a two-button bar. Only the model is observed, in slot 0. The callback
 * and the fragment are plain values whose setters just mark a bit and request a rebind.
 * executeBindings hands the model's adapter and the callback to FeaturesBindingAdapter and takes
 * the two click listeners from the fragment. On a full refresh it also sets the button captions
 * and hides the disclaimer.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters3.TypicalFeaturesAdapter;
import com.miterix.face2gene.fragments.clinic.NewCaseFromFeaturesFragment;
import com.miterix.face2gene.listeners.TypicalFeatureListener;
import com.miterix.face2gene.bindings.FeaturesBindingAdapter;
import com.miterix.face2gene.viewmodel.FeatureListViewModel;
import com.miterix.face2gene.views.HalfScreenWithDisclaimerButton;

public class NewCaseFromFeaturesBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    /**
     * Places the search card, search view and progress view in slots 3 to 5. These views receive
     * no bound values.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.features_search_card, 3);
        viewIds.put(R.id.features_search_view, 4);
        viewIds.put(R.id.search_features_progress_bar, 5);
    }

    public final HalfScreenWithDisclaimerButton disclaimerButton;
    public final CardView searchCard;
    public final SearchView searchView;
    public final FrameLayout searchProgress;
    public final RecyclerView featureList;
    private final RelativeLayout rootLayout;
    private TypicalFeatureListener searchCallback;
    private FeatureListViewModel model;
    private NewCaseFromFeaturesFragment fragment;
    /**
     * Bit 0x1 means the model was replaced or wholly changed, 0x2 the callback was replaced, 0x4
     * the fragment was replaced, 0x8 model field 46 changed, and 0x10 a full refresh.
     */
    private long dirtyFlags = -1;

    public NewCaseFromFeaturesBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves one observable slot, which is used for the model.
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewIds);
        this.disclaimerButton = (HalfScreenWithDisclaimerButton) bindings[1];
        this.disclaimerButton.setTag(null);
        this.searchCard = (CardView) bindings[3];
        this.searchView = (SearchView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.searchProgress = (FrameLayout) bindings[5];
        this.featureList = (RecyclerView) bindings[2];
        this.featureList.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of every mask in executeBindings, so setting it alone refreshes all
            // views.
            dirtyFlags = 0x10L;
        }
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Ids 44, 47 and 102 select the callback, the model and the fragment. Any other id
            // returns false.
            case 44:
                setSearchCallback((TypicalFeatureListener) variable);
                return true;
            case 47:
                setModel((FeatureListViewModel) variable);
                return true;
            case 102:
                setFragment((NewCaseFromFeaturesFragment) variable);
                return true;
        }
        return false;
    }

    public void setSearchCallback(TypicalFeatureListener searchCallback) {
        // There is no updateRegistration here, so changes inside the callback are not watched.
        // Only replacing it triggers a rebind.
        this.searchCallback = searchCallback;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    public void setModel(FeatureListViewModel model) {
        updateRegistration(0, model);
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public void setFragment(NewCaseFromFeaturesFragment fragment) {
        // The fragment is not observed either. Replacing it only re-fetches the button listeners
        // (mask 0x14).
        this.fragment = fragment;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(102);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onModelChanged((FeatureListViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onModelChanged(FeatureListViewModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 46) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TypicalFeatureListener searchCallback = this.searchCallback;
        FeatureListViewModel model = this.model;
        TypicalFeaturesAdapter featureAdapterModel = null;
        NewCaseFromFeaturesFragment fragment = this.fragment;
        android.view.View.OnClickListener nextListenerFragment = null;
        android.view.View.OnClickListener backListenerFragment = null;

        // 0x1b matches a full refresh, a replaced model, a replaced callback or field 46. Any of
        // these re-reads the adapter so that it is always rebound together with the current
        // callback.
        if ((dirtyFlags & 0x1bL) != 0) {


            if ((dirtyFlags & 0x1bL) != 0) {
                if (model != null) {
                    featureAdapterModel = model.getFeatureAdapter();
                }
            }
        }
        // Example: after setFragment(null), bit 0x4 is set and both listeners stay null, so the
        // buttons receive null click listeners.
        if ((dirtyFlags & 0x14L) != 0) {

            if (fragment != null) {
                nextListenerFragment = fragment.createNextListener();
                backListenerFragment = fragment.createBackListener();
            }
        }

        if ((dirtyFlags & 0x10L) != 0) {

            // The button captions and the hidden disclaimer are applied only on a full refresh,
            // before the listeners below are attached.
            this.disclaimerButton.setNegativeText(this.disclaimerButton.getResources().getString(R.string.btn_cancel));
            this.disclaimerButton.setPositiveText(this.disclaimerButton.getResources().getString(R.string.btn_done));
            this.disclaimerButton.setShowDisclaimer(false);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.disclaimerButton.setOnNegativeClickListener(backListenerFragment);
            this.disclaimerButton.setOnPositiveClickListener(nextListenerFragment);
        }
        if ((dirtyFlags & 0x1bL) != 0) {

            // With a null model, the adapter argument is null but the current callback is still
            // passed.
            FeaturesBindingAdapter.bindFeatures(this.featureList, featureAdapterModel, searchCallback);
        }
    }

    public static NewCaseFromFeaturesBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static NewCaseFromFeaturesBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_new_case_from_features_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewCaseFromFeaturesBinding(bindingComponent, view);
    }

}
