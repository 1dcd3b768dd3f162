/*
 * Binds an information row to two plain view models. An ItemViewModel provides the row's click
 * listener, and a SelectedGeneViewModel provides the gene name shown as the label and the OMIM
 * label shown as the value. Each setter records its own dirty bit and requests a rebind;
 * executeBindings snapshots the bits and updates only the views those bits cover. Neither variable
 * is observed, so later changes inside them appear only after a setter or invalidateAll is called
 * again.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

public class InfoRowBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final android.widget.LinearLayout rootLayout;
    private final TextView labelText;
    private final TextView valueText;
    // variables
    private com.miterix.face2gene.sharing.viewmodels.ItemViewModel item;
    private com.miterix.face2gene.sharing.viewmodels.SelectedGeneViewModel detail;

    public InfoRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three views are expected, at indexes 0 to 2, matching the assignments below.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelText = (TextView) bindings[1];
        this.labelText.setTag(null);
        this.valueText = (TextView) bindings[2];
        this.valueText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit and lies inside both 0x5 and 0x6, so one pass
                // rebinds the listener and both texts.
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
     * Id 133 goes to setDetail here; ids other than the two cases return false, and a value of
     * another type fails the cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 62 :
                setItem((com.miterix.face2gene.sharing.viewmodels.ItemViewModel) variable);
                return true;
            case 133 :
                setDetail((com.miterix.face2gene.sharing.viewmodels.SelectedGeneViewModel) variable);
                return true;
        }
        return false;
    }

    public void setItem(com.miterix.face2gene.sharing.viewmodels.ItemViewModel Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    public void setDetail(com.miterix.face2gene.sharing.viewmodels.SelectedGeneViewModel Detail) {
        this.detail = Detail;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(133);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No variable is registered for observation, so there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a setter running during this bind sets its bit for a
            // later pass rather than having it wiped.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener itemCreateClickListener = null;
        com.miterix.face2gene.sharing.viewmodels.ItemViewModel item = this.item;
        com.miterix.face2gene.sharing.viewmodels.SelectedGeneViewModel detail = this.detail;
        java.lang.String detailOmimLabel = null;
        java.lang.String detailGeneName = null;

        // Example: setItem alone leaves 0x1; 0x1 & 0x5 is non-zero and 0x1 & 0x6 is 0, so only the
        // click listener is rebound and the texts keep their values.
        if ((dirtyFlags & 0x5L) != 0) {


                if (item != null) {
                    // read item.createClickListener()
                    itemCreateClickListener = item.createClickListener();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // A null detail leaves both strings null, which clears both text views.
                if (detail != null) {
                    // read detail.omimLabel
                    detailOmimLabel = detail.getOmimLabel();
                    // read detail.geneName
                    detailGeneName = detail.getGeneName();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.rootLayout.setOnClickListener(itemCreateClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, detailGeneName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, detailOmimLabel);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): detail
        flag 2 (0x4L): null
    flag mapping end*/
}
