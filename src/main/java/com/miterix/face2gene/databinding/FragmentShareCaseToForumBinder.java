/*
 * Fills the share-case form from three view models and wires the fragment's click handlers to its
 * rows and buttons. The draft post and the share state are observed in slots 0 and 1, so a change
 * to one of their properties sets a single narrow bit. The forum view model is only read when it
 * is set. executeBindings takes the pending bits, copies the four variables to locals and updates
 * only the views whose mask meets a set bit, so each pass touches just the views whose inputs
 * changed.
 */
package com.miterix.face2gene.databinding;

import android.view.View;

/**
 * Binds the share-case form. The draft post gives the case name (property 110), the forum view
 * model the forum title, and the share state the abstract (1), the submit label (95) and whether
 * submitting is enabled (114). The fragment supplies the click listeners of the abstract row and
 * of both buttons.
 * Dirty bits: 0x1 listener, 0x2 draft, 0x4 forum, 0x8 share state, 0x10 draft.sharedCaseTitle,
 * 0x20 share.abstractText, 0x40 share.positiveText, 0x80 share.showShareButtons, 0x100 full pass.
 */
public class FragmentShareCaseToForumBinder extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The case and forum pickers and the photo list are ButterKnife's; they take no slot.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.TextView caseNameText;
    public final android.widget.TextView forumTitleText;
    public final android.widget.LinearLayout abstractLayout;
    public final android.widget.TextView abstractText;
    public final android.widget.Button submitButton;
    public final android.widget.Button recipientsButton;
    // variables
    private com.miterix.face2gene.fragments.forums.ShareCaseToForumFragment mListener;
    private com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel mPostViewModel;
    private com.miterix.face2gene.sharing.viewmodels.ForumViewModel mForumViewModel;
    private com.miterix.face2gene.sharing.viewmodels.ShareCaseViewModel mShareCaseViewModel;

    /**
     * Starts with every bit set, but invalidateAll in the constructor replaces it with the
     * full-pass bit.
     */
    private long mDirtyFlags = -1L;

    public FragmentShareCaseToForumBinder(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two registration slots: 0 the draft post, 1 the share state. The forum view model is
        // not observable.
        super(bindingComponent, root, 2);
        // Seven slots in this order: root, case name, forum title, abstract row, abstract text,
        // submit button and recipients button. The casts below depend on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.caseNameText = (android.widget.TextView) bindings[1];
        this.caseNameText.setTag(null);
        this.forumTitleText = (android.widget.TextView) bindings[2];
        this.forumTitleText.setTag(null);
        this.abstractLayout = (android.widget.LinearLayout) bindings[3];
        this.abstractLayout.setTag(null);
        this.abstractText = (android.widget.TextView) bindings[4];
        this.abstractText.setTag(null);
        this.submitButton = (android.widget.Button) bindings[5];
        this.submitButton.setTag(null);
        this.recipientsButton = (android.widget.Button) bindings[6];
        this.recipientsButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-pass bit 0x100 is in every mask in executeBindings, so this alone
                // refreshes all six views.
                mDirtyFlags = 0x100L;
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
        return false;
    }

    public void setListener(com.miterix.face2gene.fragments.forums.ShareCaseToForumFragment listener) {
        this.mListener = listener;
        synchronized(this) {
            // Bit 0x1 reaches only the three click listeners, so no text is rebound.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public void setPostViewModel(com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel postViewModel) {
        // Observation of slot 0 moves to the new draft, so the old draft no longer triggers
        // rebinds.
        updateRegistration(0, postViewModel);
        this.mPostViewModel = postViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public void setForumViewModel(com.miterix.face2gene.sharing.viewmodels.ForumViewModel forumViewModel) {
        // Not registered, so a later change to the forum's title shows only after this setter or
        // invalidateAll runs again.
        this.mForumViewModel = forumViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public void setShareCaseViewModel(com.miterix.face2gene.sharing.viewmodels.ShareCaseViewModel shareCaseViewModel) {
        // Observation of slot 1 moves to the new share state; replacing it refreshes the abstract,
        // the submit label and the enabled state together.
        updateRegistration(1, shareCaseViewModel);
        this.mShareCaseViewModel = shareCaseViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // A whole-object change on the draft maps to the same bit as replacing it.
                // Property 110 maps to the narrower 0x10, which only the case-name mask holds.
                if (fieldId == 0) return markDirty(0x2L);
                if (fieldId == 110) return markDirty(0x10L);
                return false;
            case 1 :
                // Any property of the share state not listed here returns false and causes no
                // rebind.
                if (fieldId == 0) return markDirty(0x8L);
                if (fieldId == 1) return markDirty(0x20L);
                if (fieldId == 95) return markDirty(0x40L);
                if (fieldId == 114) return markDirty(0x80L);
                return false;
        }
        return false;
    }
    /**
     * Always true, so every mapped property asks the base class for a rebind.
     */
    private boolean markDirty(long flag) {
        synchronized(this) {
                mDirtyFlags |= flag;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so every view in this pass is bound from the
        // same objects.
        com.miterix.face2gene.fragments.forums.ShareCaseToForumFragment listener = mListener;
        com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel postViewModel = mPostViewModel;
        com.miterix.face2gene.sharing.viewmodels.ForumViewModel forumViewModel = mForumViewModel;
        com.miterix.face2gene.sharing.viewmodels.ShareCaseViewModel shareCaseViewModel = mShareCaseViewModel;

        // Mask 0x101 is listener or full pass.
        if ((dirtyFlags & 0x101L) != 0) {
            // A null listener removes the click listeners.
            this.abstractLayout.setOnClickListener(listener != null ? listener.getAbstractClickListener() : null);
            this.submitButton.setOnClickListener(listener != null ? listener.getSubmitClickListener() : null);
            this.recipientsButton.setOnClickListener(listener != null ? listener.getPickRecipientsClickListener() : null);
        }
        // Mask 0x112 is full pass, draft replaced, or draft case name changed. Property 110 sets
        // only 0x10, so only this text is updated.
        if ((dirtyFlags & 0x112L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.caseNameText, postViewModel != null ? postViewModel.getCaseNameText() : null);
        }
        if ((dirtyFlags & 0x104L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.forumTitleText, forumViewModel != null ? forumViewModel.getTitle() : null);
        }
        // This mask and the next two each pair share-state bit 0x8 with one property bit.
        // Replacing the share state refreshes all three views, while a property change refreshes
        // only its own view: 0x20 the abstract, 0x40 the label, 0x80 the enabled state.
        if ((dirtyFlags & 0x128L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.abstractText, shareCaseViewModel != null ? shareCaseViewModel.getComment() : null);
        }
        if ((dirtyFlags & 0x148L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.submitButton, shareCaseViewModel != null ? shareCaseViewModel.getShareButtonText() : null);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            // With no share state, submitting stays disabled.
            this.submitButton.setEnabled(shareCaseViewModel != null && shareCaseViewModel.isShareEnabled());
        }
    }

    public static FragmentShareCaseToForumBinder bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentShareCaseToForumBinder bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag, so any other view makes binding
        // fail here.
        if (!"layout/fragment_share_case_to_forum_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentShareCaseToForumBinder(bindingComponent, view);
    }
}
