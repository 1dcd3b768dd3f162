/*
 * Models one comment on a shared case. It is either filled from JSON by Gson or built locally
 * through the constructor for a comment the current user is posting. Whether the current user,
 * taken from UserManager, agrees is both answered and changed by scanning the agreeing-user list,
 * and the answer is cached in didIAgree so later checks skip the scan. Identity rests only on the
 * comment id, shared case id and posting user id, so a locally built comment can match a later
 * copy once setCommentId gives it the same id. The posting, failure and adapter position fields
 * carry local state that the JSON does not supply.
 */
package com.miterix.face2gene.models.forums;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.manager.UserManager;
import com.miterix.face2gene.models.PostingUser;
import com.miterix.face2gene.models.User;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Comment implements Serializable {

    /**
     * Default for adapterPos until setAdapterPos is called.
     */
    public final static int NO_ADAPTER_POSITION = -1;

    private static final long serialVersionUID = -1716335683544029363L;

    @SerializedName("comment")
    private String comment;

    @SerializedName("comment_id")
    private int commentId;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("deleted_at")
    private String deletedAt;

    @SerializedName("commenting_user_info")
    private PostingUser commentingUserInfo;

    @SerializedName("comments_agree")
    private ArrayList<AgreeingUser> agreeingUsers;

    @SerializedName("allowed_users")
    private ArrayList<User> allowedUsers;

    @SerializedName("parent_comment_id")
    private int parentCommentId;

    @SerializedName("posted_x_ago")
    private String postedXAgo;

    @SerializedName("posting_user_id")
    private int postingUserId;

    @SerializedName("mine")
    private boolean mine;

    @SerializedName("shared_case_id")
    private int sharedCaseId;

    // Cached result of didIAgreeToComment(); null until first computed
    private Boolean didIAgree;

    private boolean postFailure = false;
    private boolean isPosting = false;

    private int adapterPos = NO_ADAPTER_POSITION;

    /**
     * Builds a comment locally. commentId stays 0 until setCommentId is called, the agreeing list
     * starts empty, and postedXAgo is a fixed string resource read from the application context,
     * so that context must already exist.
     */
    public Comment(String comment, String createdAt, String updatedAt, PostingUser commentingUserInfo, int postingUserId, int sharedCaseId) {
        this.comment = comment;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.commentingUserInfo = commentingUserInfo;
        this.agreeingUsers = new ArrayList<>();
        this.postingUserId = postingUserId;
        this.postedXAgo = Face2GeneApplication.getAppContext().getString(R.string.forums_post_comment_x_ago_now);
        this.sharedCaseId = sharedCaseId;
    }

    @Override
    public boolean equals(Object o) {
        // Equality ignores text and timestamps, so an edited comment still equals its earlier
        // copy; hashCode below uses the same three fields to keep the equals/hashCode contract.
        if (this == o) return true;
        if (!(o instanceof Comment)) return false;

        Comment comment = (Comment) o;

        if (commentId != comment.commentId) return false;
        if (sharedCaseId != comment.sharedCaseId) return false;
        return postingUserId == comment.postingUserId;
    }

    @Override
    public int hashCode() {
        // Example: commentId 5, sharedCaseId 2 and postingUserId 7 give (5*31+2)*31+7 = 4874.
        int result = commentId;
        result = 31 * result + sharedCaseId;
        result = 31 * result + postingUserId;
        return result;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getComment() {
        return comment;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getPostedXAgo() {
        return postedXAgo;
    }

    public String getCommentingUserName() {
        // These commenting-user getters return an empty string when commenting_user_info was
        // absent from the JSON.
        return commentingUserInfo != null ? commentingUserInfo.getUserDisplayName() : "";
    }

    public String getCommentingUserOccupation() {
        return commentingUserInfo != null ? commentingUserInfo.getUserOccupation() : "";
    }

    public String getCommentingUserInstitution() {
        return commentingUserInfo != null ? commentingUserInfo.getUserInstitution() : "";
    }

    public ArrayList<AgreeingUser> getAgreeingUsers() {
        return agreeingUsers;
    }

    public int getNumberOfAgreeingUsers() {
        // Null-safe count, so a comment parsed without a comments_agree list reports 0.
        return agreeingUsers == null ? 0 : agreeingUsers.size();
    }

    public int getPostingUserId() {
        return postingUserId;
    }

    public int getSharedCaseId() {
        return sharedCaseId;
    }

    public boolean didIAgreeToComment() {

        // Returns the cached answer; setMeAsAgreeingUser and removeMeAsAgreeingUser keep this
        // cache in step with the list.
        if (didIAgree != null) {
            return didIAgree;
        }

        // This result is not cached, so the list is checked again on the next call.
        if (agreeingUsers == null || getNumberOfAgreeingUsers() == 0) {
            return false;
        }

        for (AgreeingUser user : agreeingUsers) {
            // A null current user from UserManager would throw NullPointerException here.
            if (user.getUserId() == UserManager.getCurrentUser().getUserId()) {
                didIAgree = true;
                return true;
            }
        }

        didIAgree = false;
        return false;
    }

    public void setMeAsAgreeingUser() {

        // The cache is set before the list changes, so didIAgreeToComment answers true without a
        // scan. There is no check for an existing entry, so a second call adds a second one.
        didIAgree = true;

        if (agreeingUsers == null) {
            agreeingUsers = new ArrayList<>();
        }
        agreeingUsers.add(new AgreeingUser(UserManager.getCurrentUser().getUserId()));
    }

    public void removeMeAsAgreeingUser() {

        // The cache becomes false even when the list is empty or holds no entry for the current
        // user.
        didIAgree = false;

        if (agreeingUsers == null || getNumberOfAgreeingUsers() == 0) {
            return;
        }

        AgreeingUser userToRemove = null;

        // Keeps the last match only, so if repeated adds left duplicates, one entry is removed and
        // the rest stay. Removing after the loop avoids changing the list while iterating over it.
        for (AgreeingUser user : agreeingUsers) {
            if (user.getUserId() == UserManager.getCurrentUser().getUserId()) {
                userToRemove = user;
            }
        }

        if (userToRemove != null) {
            agreeingUsers.remove(userToRemove);
        }
    }

    /**
     * This changes equals and hashCode, so a comment held in a HashSet, or used as a HashMap key,
     * must be removed before this call and re-added after it.
     */
    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getAdapterPos() {
        return adapterPos;
    }

    public void setAdapterPos(int adapterPos) {
        this.adapterPos = adapterPos;
    }

    public boolean isPosting() {
        return isPosting;
    }

    public void setPosting(boolean posting) {
        isPosting = posting;
    }

    public boolean isPostFailure() {
        return postFailure;
    }

    public void setPostFailure(boolean postFailure) {
        this.postFailure = postFailure;
    }
}
