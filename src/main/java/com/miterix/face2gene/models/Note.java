/*
 * Represents a comment on a case or shared case, filled by Gson. It extends BaseObservable so
 * bound views refresh when its posting state changes. Two local flags, isPosting and postFailure,
 * track an upload, and isShowOverlay is true while either is set. A note written on the device
 * starts in the posting state through the long constructor; the caller then ends that state with
 * setPostSucceeded or setPostFailed, and showPostNoteProgress puts it back into posting.
 */
package com.miterix.face2gene.models;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Note extends BaseObservable implements Serializable {
    private static final long serialVersionUID = 5337042368359191363L;
    @SerializedName(value = "comment_id")
    private String commentId;
    @SerializedName(value = "case_id")
    private int caseId;
    @SerializedName(value = "user_id")
    private int userId;
    @SerializedName(value = "posting_user")
    private PostingUserDetails postingUser;
    @SerializedName(value = "deleted_at")
    private String deletedAt;
    @SerializedName(value = "shared_case_id")
    private String sharedCaseId;
    @SerializedName(value = "can_edit")
    private boolean canEdit;
    @SerializedName(value = "forum_id")
    private String forumId;
    @SerializedName(value = "forum_name")
    private String forumName;
    @SerializedName(value = "forum_url")
    private String forumUrl;
    @SerializedName(value = "updated_at")
    private String updatedAt;
    @SerializedName(value = "created_at")
    private String createdAt;
    @SerializedName(value = "comment_text")
    private String note;
    @SerializedName(value = "posted_x_ago")
    private String postedXAgo;
    /**
     * Local upload state that is not part of the JSON; both stay false unless the long constructor
     * or a status method sets them.
     */
    private boolean postFailure = false;
    private boolean isPosting = false;

    @Bindable
    public boolean isPostFailure() {
        return postFailure;
    }

    @Bindable
    public boolean isPosting() {
        return isPosting;
    }

    /**
     * Derived from both flags, so its change must be announced whenever either flag changes, as
     * setPosting and the post-result methods do.
     */
    @Bindable
    public boolean isShowOverlay() {
        return postFailure || isPosting;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    /**
     * Unwraps the stored details, returning null when the JSON had no posting_user.
     */
    public PostingUser getPostingUser() {
        return postingUser == null ? null : postingUser.getUserDetails();
    }

    public Note() {
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getNote() {
        return note;
    }

    public String getPostedXAgo() {
        return postedXAgo;
    }

    public int getUserId() {
        return userId;
    }

    public int getCaseId() {
        return caseId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getSharedCaseId() {
        return sharedCaseId;
    }

    public String getForumId() {
        return forumId;
    }

    public String getForumUrl() {
        return forumUrl;
    }

    public String getForumName() {
        return forumName;
    }

    /**
     * Builds a note created locally before the server replies. It wraps the author in
     * PostingUserDetails, takes the age text from a string resource (so the app context must
     * exist), and starts in the posting state without firing change events.
     */
    public Note(String note, String createdAt, String updatedAt, PostingUser postingUser, int userId, int caseId) {
        this.note = note;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.postingUser = new PostingUserDetails(postingUser);
        this.userId = userId;
        postedXAgo = Face2GeneApplication.getAppContext().getString(R.string.forums_post_comment_x_ago_now);
        this.caseId = caseId;
        isPosting = true;
        postFailure = false;
    }

    // the numbers passed to notifyPropertyChanged are generated data binding property ids
    public void setPostFailed() {
        // hidePostNoteProgress fires its notifications before postFailure changes, so the two
        // notifications after setPostFailure are what let bound views see the new failure state.
        hidePostNoteProgress();
        setPostFailure(true);
        notifyPropertyChanged(96);
        notifyPropertyChanged(113);
    }

    public void setPostSucceeded() {
        hidePostNoteProgress();
        setPostFailure(false);
        notifyPropertyChanged(96);
        notifyPropertyChanged(113);
    }

    /**
     * Clears any earlier failure first, so the single round of notifications from setPosting
     * already reflects both flags.
     */
    public void showPostNoteProgress() {
        setPostFailure(false);
        setPosting(true);
    }

    private void hidePostNoteProgress() {
        setPosting(false);
    }

    /**
     * Changes the flag without notifying; callers must notify afterwards, as setPostFailed and
     * setPostSucceeded do.
     */
    private void setPostFailure(boolean postFailure) {
        this.postFailure = postFailure;
    }

    /**
     * Fires all three notifications on every call, even when the value is unchanged.
     */
    private void setPosting(boolean posting) {
        isPosting = posting;
        notifyPropertyChanged(113);
        notifyPropertyChanged(96);
        notifyPropertyChanged(97);
    }
}
