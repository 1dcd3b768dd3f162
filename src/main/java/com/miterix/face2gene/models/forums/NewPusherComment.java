/*
 * Holds the three ids of a new comment: its shared case, the comment itself and the posting user.
 * Gson fills them from snake_case keys, and any id absent from the JSON stays 0.
 */
package com.miterix.face2gene.models.forums;

import com.google.gson.annotations.SerializedName;

public class NewPusherComment {

    @SerializedName("shared_case_id")
    private int sharedCaseId;

    public int getSharedCaseId() {
        return sharedCaseId;
    }

    public int getPostingUserId() {
        return postingUserId;
    }

    public int getCommentId() {
        return commentId;
    }

    @SerializedName("comment_id")
    private int commentId;

    @SerializedName("posting_user_id")
    private int postingUserId;

}
