/*
 * A flat summary of a shared case, with public fields named after their JSON keys and a nested
 * poster record.
 */
package com.miterix.face2gene.models;

import com.miterix.face2gene.enums.CaseStatus;
import com.google.gson.annotations.SerializedName;

public class SharedCaseSummary {
	public int shared_case_id;
	public int case_id;
	public CaseStatus status;
	public String created_at;
	public String updated_at;
	public String mine;
	public String following;
	public String overview;
	public String comments_count;
	@SerializedName("posting_user")
	public PostingUser posting_user;
	public int frontal_image;

	/**
	 * Separate from the top-level PostingUser model: here image_unique_id is an int, and
	 * has_profile_image is a primitive boolean that reads false when absent.
	 */
	public class PostingUser
    {
        public String userDisplayName;
        public String userInstitution;
        public String userSpeciality;
        public String userRating;
        public String userOccupation;
        public boolean has_profile_image;
        public int image_unique_id;
    }
}
