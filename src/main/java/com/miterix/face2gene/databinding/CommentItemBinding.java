/*
 * Binds one comment row's views to a CommentViewModel. setCommentData stores the model and
 * registers it for property-change callbacks, and onFieldChange with onCommentDataChanged turns
 * each observed property id into one bit of mDirtyFlags. executeBindings later takes a snapshot of
 * those bits and pushes only the affected getters' values into the views. Bits 0x1 (whole model
 * replaced) through 0x20 each stand for one change, and 0x40 is the full refresh set by
 * invalidateAll. Every update mask contains 0x40, and all but the error-drawable mask also contain
 * 0x1. mDirtyFlags is shared by the setter and callback side and the binding pass, and it is read
 * or written only under the instance lock.
 */
package com.miterix.face2gene.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.miterix.face2gene.R;
import com.miterix.face2gene.sharing.viewmodels.CommentViewModel;

public class CommentItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // These two views are located by resource id, and the numbers are their slots in the array
        // mapBindings returns; slots 0 to 11 hold the other views.
        sViewsWithIds.put(R.id.comment_posting_user_photo, 12);
        sViewsWithIds.put(R.id.comment_cell_divider, 13);
    }

    // views
    @NonNull
    public final android.widget.LinearLayout commentContainer;
    @NonNull
    public final android.widget.TextView commentBody;
    @NonNull
    public final android.widget.TextView commentAuthor;
    @NonNull
    public final android.view.View commentDivider;
    @NonNull
    public final android.widget.FrameLayout commentFrame;
    @NonNull
    public final android.widget.CheckBox commentCheckBox;
    @NonNull
    public final android.widget.ImageView commentPhoto;
    @NonNull
    public final android.widget.TextView commentDate;
    @NonNull
    public final android.widget.TextView commentTitle;
    @NonNull
    public final android.widget.TextView commentLikes;
    @NonNull
    public final android.widget.TextView commentReplies;
    // variables
    @Nullable
    private CommentViewModel commentData;
    /**
     * The visibility of these three private views follows isPosting, isPostFailed and
     * isPostingOrFailed, in that order.
     */
    @NonNull
    private final android.widget.ProgressBar commentProgress;
    @NonNull
    private final android.widget.TextView commentError;
    @NonNull
    private final android.widget.FrameLayout commentActions;
    // status bits
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Takes the 14 views out of the inflated hierarchy by slot index and clears the tag on each
     * view found by tag; commentDivider and commentPhoto, found by id, keep their tags. The 1
     * passed to super is the number of observed objects, which matches the single registration
     * slot 0 used by setCommentData.
     */
    public CommentItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.commentContainer = (android.widget.LinearLayout) bindings[5];
        this.commentContainer.setTag(null);
        this.commentBody = (android.widget.TextView) bindings[8];
        this.commentBody.setTag(null);
        this.commentAuthor = (android.widget.TextView) bindings[7];
        this.commentAuthor.setTag(null);
        this.commentDivider = (android.view.View) bindings[13];
        this.commentFrame = (android.widget.FrameLayout) bindings[0];
        this.commentFrame.setTag(null);
        this.commentCheckBox = (android.widget.CheckBox) bindings[6];
        this.commentCheckBox.setTag(null);
        this.commentPhoto = (android.widget.ImageView) bindings[12];
        this.commentDate = (android.widget.TextView) bindings[4];
        this.commentDate.setTag(null);
        this.commentTitle = (android.widget.TextView) bindings[2];
        this.commentTitle.setTag(null);
        this.commentLikes = (android.widget.TextView) bindings[3];
        this.commentLikes.setTag(null);
        this.commentReplies = (android.widget.TextView) bindings[1];
        this.commentReplies.setTag(null);
        this.commentProgress = (android.widget.ProgressBar) bindings[10];
        this.commentProgress.setTag(null);
        this.commentError = (android.widget.TextView) bindings[11];
        this.commentError.setTag(null);
        this.commentActions = (android.widget.FrameLayout) bindings[9];
        this.commentActions.setTag(null);
        setRootTag(root);
        // Ends with invalidateAll so the first binding pass fills every view, using defaults if no
        // model has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR: any pending property bits are dropped, because
            // 0x40 is in every update mask and already covers them. It also replaces the all-ones
            // starting value.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the 0x40 full-refresh bit, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 33 is the variable id this layout accepts for the comment model; any other id is left
        // unhandled and reported with false.
        if (33 == variableId) {
            setCommentData((CommentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCommentData(@Nullable CommentViewModel commentData) {
        // Registers the new model in observer slot 0 in place of the previous one, so later
        // property changes arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, commentData);
        this.commentData = commentData;
        synchronized (this) {
            // Bit 0x1 makes every getter be read again in executeBindings, because each read mask
            // includes it.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 33 changed. requestRebind then schedules
        // executeBindings instead of running it now.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other slot is ignored and false is returned.
        switch (localFieldId) {
            case 0:
                return onCommentDataChanged((CommentViewModel) object, fieldId);
        }
        return false;
    }

    // maps the observed property ids to their dirty bits
    private boolean onCommentDataChanged(CommentViewModel CommentData, int fieldId) {
        // Example: fieldId 38 sets 0x2, and of the update masks only 0x43 contains 0x2. The next
        // pass therefore re-reads only isAgreedByMe and updates only commentAuthor's enabled state
        // and commentCheckBox's checked state. fieldId 0, the catch-all id, sets 0x1 and refreshes
        // everything except the error drawable.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 38) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 88) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 113) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 97) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 96) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // An unknown property id sets no bit and returns false, so no rebind follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a property change that arrives while views
            // are being set writes fresh bits and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when commentData is null: null texts and click
        // listener, and false flags, so all three status views are GONE.
        java.lang.String CommentDataBody = null;
        boolean CommentDataIsErrorVisible = false;
        boolean CommentDataIsPosting = false;
        java.lang.String CommentDataDate = null;
        boolean CommentDataIsCommentEnabled = false;
        int commentErrorAndroidVisibleVisibilityViewGONE = 0;
        boolean CommentDataIsStatusVisible = false;
        java.lang.String CommentDataTitle = null;
        java.lang.String CommentDataLikeString = null;
        java.lang.String CommentDataRepliesString = null;
        int commentProgressAndroidVisibleVisibilityViewGONE = 0;
        android.view.View.OnClickListener CommentDataReplyReportHandler = null;
        int commentActionsAndroidVisibleVisibilityViewGONE = 0;
        CommentViewModel commentData = this.commentData;

        // 0x7f is the union of all bits. Each getter inside is read only when its own property
        // bit, 0x1 or 0x40 is set.
        if ((dirtyFlags & 0x7fL) != 0) {


            if (((dirtyFlags & 0x45L) != 0) && (commentData != null)) {
                // read CommentData.agreeingUserCountText
                CommentDataBody = commentData.getAgreeingUserCountText();
            }
            if (((dirtyFlags & 0x49L) != 0) && (commentData != null)) {
                // read CommentData.postingOrFailed
                CommentDataIsStatusVisible = commentData.isPostingOrFailed();
            }
            // These five values have no property bit of their own, so they refresh only when the
            // model is replaced or everything is invalidated.
            if (((dirtyFlags & 0x41L) != 0) && (commentData != null)) {
                // read CommentData.commenterName
                CommentDataTitle = commentData.getCommenterName();
                // read CommentData.postingUserInfo
                CommentDataLikeString = commentData.getPostingUserInfo();
                // read CommentData.commentText
                CommentDataRepliesString = commentData.getCommentText();
                // read CommentData.subtitle
                CommentDataDate = commentData.getSubtitle();
                // read CommentData.createAgreeClickListener()
                CommentDataReplyReportHandler = commentData.createAgreeClickListener();
            }
            if (((dirtyFlags & 0x51L) != 0) && (commentData != null)) {
                // read CommentData.posting
                CommentDataIsPosting = commentData.isPosting();
            }
            if (((dirtyFlags & 0x43L) != 0) && (commentData != null)) {
                // read CommentData.agreedByMe
                CommentDataIsCommentEnabled = commentData.isAgreedByMe();
            }
            if (((dirtyFlags & 0x61L) != 0) && (commentData != null)) {
                // read CommentData.postFailed
                CommentDataIsErrorVisible = commentData.isPostFailed();
            }
            // read (CommentData.posting) ? (View.VISIBLE) : (View.GONE)
            commentProgressAndroidVisibleVisibilityViewGONE = ((CommentDataIsPosting) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read (CommentData.postFailed) ? (View.VISIBLE) : (View.GONE)
            commentErrorAndroidVisibleVisibilityViewGONE = ((CommentDataIsErrorVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read (CommentData.postingOrFailed) ? (View.VISIBLE) : (View.GONE)
            commentActionsAndroidVisibleVisibilityViewGONE = ((CommentDataIsStatusVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // The click listener and four texts are applied under the same 0x41 mask they were read
        // under, so a null model clears all of them together.
        if ((dirtyFlags & 0x41L) != 0) {

            this.commentContainer.setOnClickListener(CommentDataReplyReportHandler);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.commentDate, CommentDataDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.commentTitle, CommentDataTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.commentLikes, CommentDataLikeString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.commentReplies, CommentDataRepliesString);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.commentBody, CommentDataBody);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            // The single agreedByMe flag drives both commentAuthor's enabled state and the
            // checkbox's checked state.
            this.commentAuthor.setEnabled(CommentDataIsCommentEnabled);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.commentCheckBox, CommentDataIsCommentEnabled);
        }
        // The visibility values are computed for any dirty bit, possibly from false defaults.
        // Applying each one only under its own mask stops a default from hiding a view whose
        // property did not change; for example, a lone 0x2 leaves commentProgress alone.
        if ((dirtyFlags & 0x51L) != 0) {

            this.commentProgress.setVisibility(commentProgressAndroidVisibleVisibilityViewGONE);
        }
        // Bit 0x40 is set only by invalidateAll, including the constructor's call, so this
        // drawable is set then and never on a property change.
        if ((dirtyFlags & 0x40L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.commentError, getDrawableFromResource(this.commentError, R.drawable.ic_error_outline_black_24dp));
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.commentError.setVisibility(commentErrorAndroidVisibleVisibilityViewGONE);
        }
        // commentActions is visible while isPostingOrFailed is true and GONE otherwise, including
        // when there is no model.
        if ((dirtyFlags & 0x49L) != 0) {

            this.commentActions.setVisibility(commentActionsAndroidVisibleVisibilityViewGONE);
        }
    }
}
