/*
 * Wraps one PostingUser under the JSON key user_details.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostingUserDetails implements Serializable {
	private static final long serialVersionUID = 4202250803811638895L;
	@SerializedName("user_details")
	private PostingUser userDetails;

	/**
	 * The no-arg constructor leaves userDetails null; the other constructor stores the given user
	 * as it is.
	 */
	public PostingUserDetails() {
		super();
	}

	public PostingUserDetails(PostingUser userPostingDetails) {
		this.userDetails = userPostingDetails;
	}

	public PostingUser getUserDetails() { return userDetails; }
}
