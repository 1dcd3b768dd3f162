/*
 * Holds a user's view, post and comment rights, read by Gson as JSON booleans. Unlike Forum, which
 * stores such flags as ints, these are real booleans, and each defaults to false when its key is
 * absent.
 */
package com.miterix.face2gene.models.forums;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserPermissions implements Serializable{

    private static final long serialVersionUID = 8030246249584574265L;

    @SerializedName("can_view")
    private boolean canView;

    @SerializedName("can_post")
    private boolean canPost;

    @SerializedName("can_comment")
    private boolean canComment;

    public boolean canView() {
        return canView;
    }

    public boolean canPost() {
        return canPost;
    }

    public boolean canComment() {
        return canComment;
    }
}
