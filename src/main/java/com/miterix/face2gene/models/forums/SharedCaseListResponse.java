/*
 * Holds one forum's case-list reply from JSON: forum title, id and type, the shared cases and any
 * alert strings. Only the cases and the title have getters, and the forum id arrives as a string,
 * not an int.
 */
package com.miterix.face2gene.models.forums;

import com.miterix.face2gene.models.SharedCase;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SharedCaseListResponse {
    @SerializedName("forum_title")
    String forumTitle;

    @SerializedName("forum_id")
    String forumId;

    @SerializedName("forum_type")
    String forumType;

    @SerializedName("cases")
    ArrayList<SharedCase> sharedCases;

    @SerializedName("alerts")
    ArrayList<String> alerts;

    public ArrayList<SharedCase> getSharedCases() {
        return sharedCases;
    }

    public String getForumTitle() {return forumTitle;}
}
