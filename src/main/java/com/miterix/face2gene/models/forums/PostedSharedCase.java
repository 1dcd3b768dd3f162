/*
 * Reads the reply for a case posted to a forum and turns it into two view models: one for the
 * shared case and one for the forum it went to. The nested forum object supplies that forum's
 * title and id.
 */
package com.miterix.face2gene.models.forums;

import com.miterix.face2gene.models.SharedCase;
import com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel;
import com.miterix.face2gene.sharing.viewmodels.ForumViewModel;
import com.google.gson.annotations.SerializedName;

public class PostedSharedCase {

    @SerializedName("shared_case_id")
    private int sharedCaseId;

    @SerializedName("case_id")
    private int caseId;

    @SerializedName("forum")
    private PostedForum postedForum;

    @SerializedName("forum_type")
    private String forumType;

    private class PostedForum {
        @SerializedName("title")
        private String title;

        @SerializedName("forum_id")
        private int forumId;
    }

    public ForumPostViewModel getSharedCaseFromPosted() {
        SharedCase sc = new SharedCase(sharedCaseId);
        sc.setCaseId(caseId);
        // Marks the SharedCase as newly posted; only its shared case id and case id are filled
        // from this reply.
        sc.setNewPostedSharedCase();

        ForumPostViewModel viewModel = new ForumPostViewModel(sc);
        return viewModel;
    }

    public ForumViewModel getForumFromPosted() {
        Forum forum =  new Forum();
        // postedForum must be present in the JSON, or this line throws NullPointerException.
        forum.setId(postedForum.forumId);
        forum.setTitle(postedForum.title);
        forum.setType(forumType);
        // Comment permission is set to 1, so the resulting forum view model allows commenting.
        forum.setCanComment(1);

        ForumViewModel viewModel = new ForumViewModel(forum);
        return viewModel;
    }
}
