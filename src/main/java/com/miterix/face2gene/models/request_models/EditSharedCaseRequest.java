/*
 * Request to edit a shared case. It sends the same body as sharing a case to a forum, plus the
 * shared case id as a string.
 */
package com.miterix.face2gene.models.request_models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EditSharedCaseRequest extends ShareCaseToForumRequest {

    @SerializedName("shared_case_id")
    private String sharedCaseId;

    public EditSharedCaseRequest(int caseId, int forumId, String forumType, String abstractText, List imageIds, List emailIds, String sharedCaseId) {
        super(caseId, forumId, forumType, abstractText, imageIds, emailIds);
        this.sharedCaseId = sharedCaseId;
    }

    /**
     * Takes the share fields from an existing request through the parent's copy constructor, then
     * adds the id.
     */
    public EditSharedCaseRequest(ShareCaseToForumRequest req, String sharedCaseId) {
        super(req);
        this.sharedCaseId = sharedCaseId;
    }
}
