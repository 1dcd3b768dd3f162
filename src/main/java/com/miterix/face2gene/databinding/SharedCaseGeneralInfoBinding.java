/*
 * Binds a one-row layout, a TableCellView with a divider, to a ForumPostViewModel. setPostModel
 * stores the model, observes it as slot 0 and marks it dirty. executeBindings then reads the
 * general info label and text and passes both to the cell.
 */
package com.miterix.face2gene.databinding;

import android.view.View;

import com.miterix.face2gene.R;

public class SharedCaseGeneralInfoBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the divider is found by resource id, at index 2. The root and the cell come from
        // tags, which the constructor clears.
        sViewsWithIds.put(R.id.shared_case_general_info_divider, 2);
    }
    // views
    public final android.view.View divider;
    public final com.miterix.face2gene.views.TableCellView infoCell;
    public final android.widget.LinearLayout rootLayout;
    // variables
    private com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel mPostModel;


    public SharedCaseGeneralInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot is reserved, which setPostModel uses as slot 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.divider = (android.view.View) bindings[2];
        this.infoCell = (com.miterix.face2gene.views.TableCellView) bindings[1];
        this.infoCell.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is never set by a setter or change handler, yet it falls within the mask
                // 0x3 that executeBindings tests, so it forces a full bind.
                mDirtyFlags = 0x2L;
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
        // Only id 111 is accepted; every other id returns false.
        if (111 == variableId) {
            setPostModel((com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPostModel(com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel PostModel) {
        // Observing the new model in slot 0 stops notifications from the previous one.
        updateRegistration(0, PostModel);
        this.mPostModel = PostModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(111);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePostModel((com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePostModel(com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel PostModel, int fieldId) {
        // Only fieldId 0, a whole-model notification, marks the binding dirty. Notifications for
        // any single property return false, so the label and text refresh only on replacement, on
        // fieldId 0 or on invalidateAll.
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
            dirtyFlags = mDirtyFlags;
            // Bits are copied and cleared inside the lock so a change made during the pass is kept
            // for the next one.
            mDirtyFlags = 0;
        }
        java.lang.String postModelGeneralInfoText = null;
        com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel postModel = mPostModel;
        java.lang.String postModelGeneralInfoLabel = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model both strings stay null and are still passed to the cell, which
                // clears its label and info text through those setters.
                if (postModel != null) {
                    // read postModel.getGeneralInfoText()
                    postModelGeneralInfoText = postModel.getGeneralInfoText();
                    // read postModel.getGeneralInfoLabel()
                    postModelGeneralInfoLabel = postModel.getGeneralInfoLabel();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            this.infoCell.setLabelText(postModelGeneralInfoLabel);
            this.infoCell.setInfoText(postModelGeneralInfoText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): postModel
        flag 1 (0x2L): null
    flag mapping end*/
}
