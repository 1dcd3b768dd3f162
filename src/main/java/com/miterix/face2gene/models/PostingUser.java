/*
 * Describes the author of a post. Gson fills it from the JSON keys shown, or getCurrentPostingUser
 * builds it locally for the signed-in user. Only the display name, institution and occupation have
 * setters, so on the local path every other field stays null.
 */
package com.miterix.face2gene.models;

import com.miterix.face2gene.image.TextSpans;
import com.miterix.face2gene.manager.UserManager;
import com.miterix.face2gene.viewmodel.UserFormViewModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

public class PostingUser implements Serializable
{
	private static final long serialVersionUID = -3463208257744129515L;

	@SerializedName("userDisplayName")  private String  userDisplayName;
	@SerializedName("userInstitution")  private String  userInstitution;
	@SerializedName("userSpeciality")   private String  userSpeciality;
	@SerializedName("userRating")       private String  userRating;
	@SerializedName("userOccupation")   private String  userOccupation;
	@SerializedName("userCountry")      private String  userCountry;
	@SerializedName("image_unique_id")  private String  imageUniqueId;
	@SerializedName("has_profile_image") private Boolean  hasProfileImage;

	/**
	 * Joins title, first name and last name with single spaces and uses an empty title when none
	 * is set. For example, a null title with first name X and last name Y gives " X Y", with a
	 * leading space. It needs UserManager to have a current user, because that user is
	 * dereferenced.
	 */
	public static PostingUser getCurrentPostingUser() {
		PostingUser user = new PostingUser();
		User currUser = UserManager.getCurrentUser();
		user.setUserDisplayName(String.format(Locale.US,"%s %s %s",
				currUser.getTitle() == null?"":currUser.getTitle(), currUser.getFirstName(), currUser.getLastName()));

		user.setUserInstitution(currUser.getInstitute());
		// Maps the current user's professions to titles and joins them into one string with
		// TextSpans.joinList.
		user.setUserOccupation(TextSpans.joinList(UserFormViewModel.toTitles(currUser.getProfessions())));
		return user;
	}

	public String getUserDisplayName() { return userDisplayName; }
	public String getUserInstitution() { return userInstitution; }
	public String getUserSpeciality() { return userSpeciality; }
	public String getUserRating() { return userRating; }
	public String getUserOccupation() { return userOccupation; }
	public String getUserCountry() { return userCountry; }
	public String getImageUniqueId() { return imageUniqueId; }

	public Boolean getHasProfileImage() {
		return hasProfileImage;
	}



	public void setUserOccupation(String title) { userOccupation = title; }

	public void setUserInstitution(String institute) {userInstitution = institute; }

	public void setUserDisplayName(String fullName) { userDisplayName = fullName; }
}
