/*
 * Binds one checklist row to two plain view models. An ItemViewModel supplies the row's click
 * listener, and a SelectedFeatureViewModel supplies the title, the subtitle and a check-mark
 * background. Each setter stores its variable, sets its own bit in mDirtyFlags and asks the base
 * class for a rebind. executeBindings later takes and clears those bits under the object's lock
 * and refreshes only the views tied to the dirty bits. Neither variable is observed, so a change
 * inside a view model reaches the screen only when its setter is called again or invalidateAll
 * runs.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

public class CheckItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final android.widget.LinearLayout rootLayout;
    private final android.widget.ImageView checkIcon;
    private final TextView titleText;
    private final TextView subtitleText;
    // variables
    private com.miterix.face2gene.sharing.viewmodels.ItemViewModel item;
    private com.miterix.face2gene.sharing.viewmodels.SelectedFeatureViewModel model;

    public CheckItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects the four tagged views of the layout into an array whose indexes match the
        // fields assigned below; with no includes and no id-only views, both lookup tables are
        // null.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate the view, now that lookup is done.
        this.rootLayout.setTag(null);
        this.checkIcon = (android.widget.ImageView) bindings[1];
        this.checkIcon.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Queues a first full bind, so all four views get values even if no setter is ever called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 stands for a full refresh; it falls inside both masks 0x5 and 0x6 used
                // in executeBindings, so every view is rebound.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unknown ids return false so the caller can tell this layout has no such variable; a value of
     * the wrong type throws ClassCastException in the cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 62 :
                setItem((com.miterix.face2gene.sharing.viewmodels.ItemViewModel) variable);
                return true;
            case 133 :
                setModel((com.miterix.face2gene.sharing.viewmodels.SelectedFeatureViewModel) variable);
                return true;
        }
        return false;
    }

    public void setItem(com.miterix.face2gene.sharing.viewmodels.ItemViewModel Item) {
        this.item = Item;
        synchronized(this) {
            // Marks only the listener-driven view as stale; taking the lock pairs with the
            // snapshot in executeBindings, so a bit set during a bind is kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    public void setModel(com.miterix.face2gene.sharing.viewmodels.SelectedFeatureViewModel Model) {
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(133);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because nothing is registered for observation: the superclass got zero
        // observed fields and neither setter calls updateRegistration.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots the dirty bits and clears them in one locked step, so a setter call made
            // while views are being updated marks the next bind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelIsPresent = false;
        java.lang.String modelFeatureName3 = null;
        java.lang.String modelHpoId = null;
        com.miterix.face2gene.sharing.viewmodels.ItemViewModel item = this.item;
        android.view.View.OnClickListener itemCreateClickListener = null;
        com.miterix.face2gene.sharing.viewmodels.SelectedFeatureViewModel model = this.model;
        android.graphics.drawable.Drawable checkIconAndroidDrawableCheckIconCheckIconAndroidDrawableCheckIconChecCheckIconAndroidDrawableCheckIconCheckI = null;

        // Example: after only setModel, dirtyFlags is 0x2; 0x2 & 0x5 is 0, so the listener is
        // skipped, while 0x2 & 0x6 is 0x2, so the texts and icon are refreshed.
        if ((dirtyFlags & 0x5L) != 0) {


                if (item != null) {
                    // read item.createClickListener()
                    itemCreateClickListener = item.createClickListener();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null model the texts stay null and modelIsPresent stays false, so the
                // crossed check mark is shown.
                if (model != null) {
                    // read model.featureName3
                    modelFeatureName3 = model.getFeatureName();
                    // read model.isPresent
                    modelIsPresent = model.isPresent();
                    // read model.hpoId
                    modelHpoId = model.getHpoId();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(modelIsPresent) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read model.isPresent ? @drawable/check_mark_solid_green : @drawable/check_mark_crossed
                checkIconAndroidDrawableCheckIconCheckIconAndroidDrawableCheckIconChecCheckIconAndroidDrawableCheckIconCheckI = getDrawableFromResource(checkIcon, modelIsPresent ? com.miterix.face2gene.R.drawable.check_mark_solid_green : com.miterix.face2gene.R.drawable.check_mark_crossed);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null item yields a null listener, which replaces any listener set by an earlier
            // bind.
            this.rootLayout.setOnClickListener(itemCreateClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.checkIcon, checkIconAndroidDrawableCheckIconCheckIconAndroidDrawableCheckIconChecCheckIconAndroidDrawableCheckIconCheckI);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, modelFeatureName3);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, modelHpoId);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): model
        flag 2 (0x4L): null
        flag 3 (0x8L): model.isPresent ? @drawable/check_mark_solid_green : @drawable/check_mark_crossed
        flag 4 (0x10L): model.isPresent ? @drawable/check_mark_solid_green : @drawable/check_mark_crossed
    flag mapping end*/
}
