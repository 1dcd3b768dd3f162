/*
 * Binds a shared-case card to two observable view models. A ForumPostViewModel supplies the icon
 * URL, title, subtitle and flag-icon state, and a SharedCaseViewModel supplies a status code that
 * drives the item background. Each setter registers its object in an observed slot (0 for item, 1
 * for options), so property-change callbacks arrive in onFieldChange, which turns known field ids
 * into narrow dirty bits. executeBindings then snapshots the bits and refreshes only the views
 * whose masks they hit, so a single property change can update a single view.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

public class SharedCaseListItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here are found by id rather than by a binding tag; indexes 6 and 7 are the
        // more-options views, which this class exposes but never binds.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.miterix.face2gene.R.id.shared_case_list_more_options_layout, 6);
        sViewsWithIds.put(com.miterix.face2gene.R.id.shared_case_list_more_options, 7);
    }
    // views
    public final android.widget.ImageView flagIcon;
    public final android.widget.LinearLayout itemLayout;
    public final android.support.v7.widget.CardView cardView;
    public final android.widget.ImageView moreOptionsButton;
    public final android.widget.LinearLayout moreOptionsLayout;
    public final android.widget.ImageView iconView;
    public final TextView titleText;
    public final TextView subtitleText;
    // variables
    private com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel item;
    private com.miterix.face2gene.sharing.viewmodels.SharedCaseViewModel options;

    public SharedCaseListItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two observed slots, matching the updateRegistration calls with slots 0
        // and 1 in the setters.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.flagIcon = (android.widget.ImageView) bindings[2];
        this.flagIcon.setTag(null);
        this.itemLayout = (android.widget.LinearLayout) bindings[1];
        this.itemLayout.setTag(null);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        // Views found through sViewsWithIds carry no binding tag, so these two have nothing to
        // clear.
        this.moreOptionsButton = (android.widget.ImageView) bindings[7];
        this.moreOptionsLayout = (android.widget.LinearLayout) bindings[6];
        this.iconView = (android.widget.ImageView) bindings[3];
        this.iconView.setTag(null);
        this.titleText = (TextView) bindings[5];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[4];
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-refresh bit; every mask tested in executeBindings (0x3d, 0x21,
                // 0x31, 0x29, 0x25, 0x22) includes it.
                mDirtyFlags = 0x20L;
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
        switch(variableId) {
            case 108 :
                setItem((com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel) variable);
                return true;
            case 69 :
                setOptions((com.miterix.face2gene.sharing.viewmodels.SharedCaseViewModel) variable);
                return true;
        }
        return false;
    }

    public void setItem(com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel Item) {
        // Moves slot 0 from the previous item to this one, so change callbacks raised by the new
        // item reach onItemChanged.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }
    public void setOptions(com.miterix.face2gene.sharing.viewmodels.SharedCaseViewModel Options) {
        updateRegistration(1, Options);
        this.options = Options;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes callbacks by slot; returning true tells the base class the change matters, so a
        // rebind follows.
        switch (localFieldId) {
            case 0 :
                return onItemChanged((com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel) object, fieldId);
            case 1 :
                return onOptionsChanged((com.miterix.face2gene.sharing.viewmodels.SharedCaseViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onItemChanged(com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel Item, int fieldId) {
        // Field id 0 means the whole item changed and marks every item-driven view. Id 64 sets 0x4
        // (flag icon), 110 sets 0x8 (subtitle) and 109 sets 0x10 (title), as the masks in
        // executeBindings show. Any other id is ignored with false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 110) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 109) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onOptionsChanged(com.miterix.face2gene.sharing.viewmodels.SharedCaseViewModel Options, int fieldId) {
        // Only a whole-object change is tracked for options; it sets bit 0x2, which feeds the
        // background.
        if (fieldId == 0) {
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
        android.text.Spannable itemTitle = null;
        boolean itemIsFlagged = false;
        int itemIsFlaggedVisibleInvisible = 0;
        android.text.Spannable itemTitleJavaLangObjectNull = null;
        com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel item = this.item;
        com.miterix.face2gene.sharing.viewmodels.SharedCaseViewModel options = this.options;
        int optionsStatusCode = 0;
        java.lang.String itemSubtitle = null;
        java.lang.String itemIconUrl = null;

        // 0x3d is the union of the item bit, the three narrow item bits and the full-refresh bit,
        // so this block is skipped when only options changed.
        if ((dirtyFlags & 0x3dL) != 0) {


                if ((dirtyFlags & 0x21L) != 0) {

                        if (item != null) {
                            // read item.imageUrl
                            itemIconUrl = item.getImageUrl();
                        }
                }
                // Example: a callback with field id 109 leaves only 0x10; 0x10 & 0x31 is non-zero,
                // but 0x21, 0x29 and 0x25 all miss it, so only titleText is refreshed.
                if ((dirtyFlags & 0x31L) != 0) {

                        if (item != null) {
                            // read item.subheaderText
                            itemTitle = item.getSubheaderText();
                        }


                        itemTitleJavaLangObjectNull = itemTitle;
                }
                if ((dirtyFlags & 0x29L) != 0) {

                        if (item != null) {
                            // read item.caseNameText
                            itemSubtitle = item.getCaseNameText();
                        }
                }
                if ((dirtyFlags & 0x25L) != 0) {

                        // A null item leaves itemIsFlagged false, so the flag icon ends up
                        // invisible.
                        if (item != null) {
                            // read item.isFollowing
                            itemIsFlagged = item.isFollowing();
                        }
                    if((dirtyFlags & 0x25L) != 0) {
                        if(itemIsFlagged) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }

                    // read item.isFlagged ? View.VISIBLE : View.INVISIBLE
                    itemIsFlaggedVisibleInvisible = ((itemIsFlagged) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
        }
        // Options is handled outside the 0x3d block because its bit 0x2 and the full-refresh bit
        // 0x20 form the separate mask 0x22; a null options gives status code 0.
        if ((dirtyFlags & 0x22L) != 0) {

                if (options != null) {
                    // read options.statusCode
                    optionsStatusCode = options.getStatusCode();
                }
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // INVISIBLE rather than GONE keeps the flag icon's space in the layout, so the row
            // does not shift when the state flips.
            this.flagIcon.setVisibility(itemIsFlaggedVisibleInvisible);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            com.miterix.face2gene.viewmodels.BindingAdapters.setBackground(this.itemLayout, optionsStatusCode);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // The URL is handed to the shared adapter whenever the item bit or full-refresh bit is
            // set, even if the URL is the same as before.
            com.miterix.face2gene.viewmodels.BindingAdapters.setCircularImageUrl(this.iconView, itemIconUrl);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemTitleJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, itemSubtitle);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): options
        flag 2 (0x4L): item.isFlagged
        flag 3 (0x8L): item.subtitle
        flag 4 (0x10L): item.title
        flag 5 (0x20L): null
        flag 6 (0x40L): item.isFlagged ? View.VISIBLE : View.INVISIBLE
        flag 7 (0x80L): item.isFlagged ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
