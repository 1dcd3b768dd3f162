/*
 * Request body for sharing a case: the case id, forum type, overview text and image list, plus
 * either a forum id or a list of emails. The raw List types accept any element type. The email and
 * document lists start empty, so those keys are sent as arrays even when nothing is added.
 */
package com.miterix.face2gene.models.request_models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShareCaseToForumRequest {

    @SerializedName("case_id")
    private int caseId;

    @SerializedName("forum_id")
    private int forumId;

    @SerializedName("forum_type")
    private String forumType;

    @SerializedName("overview")
    private String abstractText;

    @SerializedName("shared_images")
    private List imagesToShare;

    @SerializedName("allowed_users")
    private List emailsToShareWith = new ArrayList<>();

    @SerializedName("documents")
    private List documents = new ArrayList<>();

    // Without an e-mail list the case goes to the given forum; otherwise it is shared with those users
    public ShareCaseToForumRequest(int caseId, int forumId, String type, String text, List photos, List emails) {
        this.caseId = caseId;
        this.forumType = type;
        this.abstractText = text;
        this.imagesToShare = photos;

        // Example: null emails with forumId 12 send forum_id 12 and an empty allowed_users array;
        // when emails are given, forum_id stays 0.
        if (emails == null) {
            this.forumId = forumId;
        } else {
            this.emailsToShareWith = emails;
        }
    }

    /**
     * Copies the list references, not their contents; documents is not copied and stays a new
     * empty list.
     */
    public ShareCaseToForumRequest(ShareCaseToForumRequest req) {
        this.caseId = req.caseId;
        this.forumType = req.forumType;
        this.abstractText = req.abstractText;
        this.imagesToShare = req.imagesToShare;
        this.forumId = req.forumId;
        this.emailsToShareWith = req.emailsToShareWith;
    }
}
