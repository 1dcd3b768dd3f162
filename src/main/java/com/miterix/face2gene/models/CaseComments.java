/*
 * Plain comment record whose fields Gson maps from JSON keys, exposed through getters and setters
 * whose names keep the JSON-style underscores; it can also be rebuilt from an Android Parcel.
 */
package com.miterix.face2gene.models;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CaseComments implements Serializable {
    private static final long serialVersionUID = -7756039206189771151L;
    @SerializedName(value = "comment_id")
    private String commentId;

    @SerializedName(value = "comment_text")
    private String commentText;

    @SerializedName(value = "created_at")
    private String createdAt;

    @SerializedName(value = "case_id")
    private String caseId;

    @SerializedName(value = "user_display_name")
    private String userDisplayName;

    /**
     * Reads five strings from the parcel in a fixed order (comment id, text, creation time, case
     * id, display name), so whatever wrote the parcel must have written them in exactly that order
     * or the fields come out swapped.
     */
    protected CaseComments(Parcel in) {

        commentId = in.readString();
        commentText = in.readString();
        createdAt = in.readString();
        caseId = in.readString();
        userDisplayName = in.readString();

    }

    public String getComment_id() {
        return commentId;
    }

    public void setComment_id(String comment_id) {
        this.commentId = comment_id;
    }

    public String getComment_text() {
        return commentText;
    }

    public void setComment_text(String comment_text) {
        this.commentText = comment_text;
    }

    public String getCreated_at() {
        return createdAt;
    }

    public void setCreated_at(String created_at) {
        this.createdAt = created_at;
    }

    public String getCase_id() {
        return caseId;
    }

    public void setCase_id(String case_id) {
        this.caseId = case_id;
    }

    public String getUser_display_name() {
        return userDisplayName;
    }

    public void setUser_display_name(String user_display_name) {
        this.userDisplayName = user_display_name;

    }
}
