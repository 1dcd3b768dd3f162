/*
 * Binds a syndrome list card to a single observable SyndromeItemViewModel, showing its syndrome
 * name as the title and its OMIM label as the subtitle. setItem registers the model in observed
 * slot 0, so its property-change callbacks come back through onFieldChange and onItemChanged as
 * dirty bits. executeBindings snapshots and clears those bits and rewrites only the text views
 * they cover. The item layout and revert button are exposed for other code but are not bound here.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

public class SyndromeListItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These two views are found by id instead of by a binding tag, at indexes 3 and 4 of the
        // bindings array, so their tags are not cleared.
        sViewsWithIds.put(com.miterix.face2gene.R.id.syndrome_list_item, 3);
        sViewsWithIds.put(com.miterix.face2gene.R.id.syndrome_list_item_revert_btn, 4);
    }
    // views
    public final TextView titleText;
    public final TextView subtitleText;
    public final android.support.v7.widget.CardView cardView;
    public final android.widget.LinearLayout itemLayout;
    public final android.view.View revertButton;
    // variables
    private com.miterix.face2gene.viewmodel.SyndromeItemViewModel item;

    public SyndromeListItemBinding(DataBindingComponent bindingComponent, View root) {
        // One observed slot, used by the updateRegistration call in setItem.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.itemLayout = (android.widget.LinearLayout) bindings[3];
        this.revertButton = (android.view.View) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit; it is inside both masks 0x7 and 0x5, so both texts
                // are rebound.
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

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 119 is accepted; every other id reports false and leaves the variable unset.
        switch (variableId) {
            case 119 :
                setItem((com.miterix.face2gene.viewmodel.SyndromeItemViewModel) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(com.miterix.face2gene.viewmodel.SyndromeItemViewModel Item) {
        // Moves slot 0 from the previous item to the new one, so the new item's change callbacks
        // reach onItemChanged.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemChanged((com.miterix.face2gene.viewmodel.SyndromeItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onItemChanged(com.miterix.face2gene.viewmodel.SyndromeItemViewModel Item, int fieldId) {
        // Id 0 means the whole item changed and sets 0x1, which refreshes both texts. Id 124 sets
        // 0x2, which lies only in mask 0x7 and so refreshes just the title.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 124) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        java.lang.String itemSyndromeName2 = null;
        com.miterix.face2gene.viewmodel.SyndromeItemViewModel item = this.item;
        java.lang.String itemSubtitle = null;

        // Example: a 124 callback leaves 0x2; 0x2 & 0x7 is non-zero, so the name is read and set,
        // while 0x2 & 0x5 is 0, so the subtitle is skipped.
        if ((dirtyFlags & 0x7L) != 0) {


                // A null item leaves both strings null and clears both text views.
                if (item != null) {
                    // read item.syndromeName2
                    itemSyndromeName2 = item.getSyndromeName2();
                }
                if ((dirtyFlags & 0x5L) != 0) {

                        if (item != null) {
                            // read item.omimLabel
                            itemSubtitle = item.getOmimLabel();
                        }
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemSyndromeName2);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, itemSubtitle);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.syndromeName2
        flag 2 (0x4L): null
    flag mapping end*/
}
