/*
 * Describes a case as posted to a forum, filled by Gson from JSON with counters such as unread,
 * views and comment_count alongside the original case id and its owner. Identity combines
 * sharedCaseId and forumId, so the same shared case in two forums counts as two entries, while
 * repeats within one forum collapse together. A few fields, such as following, unread and views,
 * also have setters so a held instance can be changed in place.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LightSharedCase implements Serializable {
    private static final long serialVersionUID = -8982227350466800004L;

    @SerializedName(value = "shared_case_id")
    private int sharedCaseId;
    @SerializedName(value = "case_id")
    private int caseId;
    @SerializedName(value = "owning_user_id")
    private int owningUserId;
    @SerializedName(value = "posting_user_info")
    private String postingUserInfo;
    @SerializedName(value = "created_at")
    private String createdAt;
    @SerializedName(value = "following")
    private boolean following;
    @SerializedName(value = "unread")
    private int unread;
    @SerializedName(value = "updated_at")
    private String updatedAt;
    @SerializedName(value = "colleagues")
    private int colleagues;
    @SerializedName(value = "views")
    private int views;

    @SerializedName(value = "forum_id")
    private int forumId;
    @SerializedName(value = "last_view_at")
    private String lastViewed;
    @SerializedName(value = "comment_count")
    private int commentsCount;
    @SerializedName(value = "has_profile_image")
    private boolean hasProfileImage;
    /**
     * Holds an image id, read back through getImageId rather than a getter named after the field.
     */
    @SerializedName(value = "frontal_image")
    private int frontalImage;
    @SerializedName(value = "forum_title")
    private String forumTitle;
    @SerializedName(value = "forum_type")
    private String forumType;

    @SerializedName(value = "mine")
    private boolean mine;

    public int getSharedCaseId() {
        return sharedCaseId;
    }

    public int getCaseId() {
        return caseId;
    }

    public String getPostingUserInfo() {
        return postingUserInfo;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean isFollowing() {
        return following;
    }

    public int getUnread() {
        return unread;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }


    public void setViews(int views) {
        this.views = views;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public int getColleagues() {
        return colleagues;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public int getImageId() {
        return frontalImage;
    }

    public int getViews() {
        return views;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getForumId() {
        return forumId;
    }

    public void setSharedCaseId(int sharedCaseId) {
        this.sharedCaseId = sharedCaseId;
    }

    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    public void setOwningUserId(int owningUserId) {
        this.owningUserId = owningUserId;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public int getOwningUserId() {
        return owningUserId;
    }

    public LightSharedCase() {
    }

    public LightSharedCase(int sharedCaseId) {
        this.sharedCaseId = sharedCaseId;
    }

    /**
     * Seeds sharedCaseId from the given case's getCaseId, and every other field keeps its default.
     * As a result forumId is 0, so under equals this instance matches only entries with that id in
     * forum 0.
     */
    public LightSharedCase(Case c) {

        this.sharedCaseId = c.getCaseId();
    }

    /**
     * Two entries are equal only when both sharedCaseId and forumId match; e.g. (12, forum 3)
     * equals (12, forum 3) but not (12, forum 4).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof LightSharedCase)) {
            return false;
        } else {
            LightSharedCase lsc = (LightSharedCase) o;
            if (sharedCaseId != lsc.sharedCaseId) {
                return false;
            } else {
                return forumId == lsc.forumId;
            }
        }
    }

    /**
     * Mixes both key fields so it stays consistent with equals; e.g. sharedCaseId 5 and forumId 2
     * give 31 * 5 + 2 = 157. Very large ids wrap around in int arithmetic, which changes only the
     * hash and never equality.
     */
    @Override
    public int hashCode() {
        return 31 * sharedCaseId + forumId;
    }
}
