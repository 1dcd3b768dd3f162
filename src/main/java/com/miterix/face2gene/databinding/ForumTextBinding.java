/*
 * Binds a single text card to a ForumViewModel and shows the model's getButtonLabel value in its
 * one inner TextView. The model is not observed: the text changes only when setForumPost (bit 0x1)
 * or invalidateAll (bit 0x2) marks the binding dirty and executeBindings runs.
 */
package com.miterix.face2gene.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.miterix.face2gene.sharing.viewmodels.ForumViewModel;

public class ForumTextBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are found by id; mapBindings fills slot 0 with the card and slot 1 with the text
     * view.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    public final android.support.v7.widget.CardView textCard;
    // variables
    @Nullable
    private ForumViewModel forumPost;
    @NonNull
    private final android.widget.TextView textView;
    // status bits
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ForumTextBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed objects; mapBindings is asked for two slots.
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.textCard = (android.support.v7.widget.CardView) bindings[0];
        this.textCard.setTag(null);
        this.textView = (android.widget.TextView) bindings[1];
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 lies within the only mask, 0x3, so the first pass sets the text.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Uses the same variable id 51 as ForumItemBinding; any other id returns false.
        if (51 == variableId) {
            setForumPost((ForumViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setForumPost(@Nullable ForumViewModel forumPost) {
        this.forumPost = forumPost;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field callback is handled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This stays null when forumPost is null, which clears the text.
        java.lang.String forumPostTextMessage = null;
        ForumViewModel forumPost = this.forumPost;

        if ((dirtyFlags & 0x3L) != 0) {


            if (((dirtyFlags & 0x3L) != 0) && (forumPost != null)) {
                // read forumPost.buttonLabel
                forumPostTextMessage = forumPost.getButtonLabel();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView, forumPostTextMessage);
        }
    }
}
