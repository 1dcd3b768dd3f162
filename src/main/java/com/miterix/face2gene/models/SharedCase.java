/*
 * The full view of a shared case. Gson fills it from the JSON keys shown, on top of
 * LightSharedCase's fields, and it also keeps state that exists only on the client. addComment
 * adds comments locally and stamps them with the current user, and clearFullSharedCase sets the
 * heavier detail fields back to null. Several getters stand in defaults for missing values:
 * CREATED for the status, an empty string for the channel name and formatted age, and an empty
 * list for comments and image ids.
 */
package com.miterix.face2gene.models;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.enums.CaseStatus;
import com.miterix.face2gene.manager.UserManager;
import com.miterix.face2gene.models.forums.Comment;
import com.miterix.face2gene.models.forums.UserPermissions;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SharedCase extends LightSharedCase implements Serializable
{
	private static final long serialVersionUID = -3925409827387757429L;

	@SerializedName("overview")        private String overview;
	@SerializedName("unknown_case")    private String unknownCase;
	@SerializedName("age_years")       private String ageYears;
	@SerializedName("age_months")      private String ageMonths;
	@SerializedName("date_of_birth")   private String dateOfBirth;
	@SerializedName("status")          private CaseStatus status;
	@SerializedName("ethnicity")       private String ethnicity;
	@SerializedName("measurements")    private List<Measurement> measurements;
	@SerializedName("ethnicity_array") private List<String> ethnicityArray;
	@SerializedName("custom_name")     private String customName;
	@SerializedName("gender")          private String gender;
	@SerializedName("deleted_at")       private String deletedAt;
	@SerializedName("gestational_age")  private String gestationalAge;
	@SerializedName("formatted_age")    private String formattedAgeString;
	@SerializedName("channel_name")     private String channelName;


	@SerializedName("posting_user")     private PostingUser postingUser;
	@SerializedName("images")           private ArrayList<CaseImage> images;
	@SerializedName("selectedFeatures") private List<SelectedFeature> selectedFeatures;
	@SerializedName("selectedGenes")    private List<SelectedGene> selectedGenes;
	@SerializedName("selectedSyndromes") private List<SelectedSyndrome> selectedSyndromes;
	@SerializedName("suggestedFeatures") private List<SuggestedFeature> suggestedFeatures;
	@SerializedName("suggestedSyndromes") private List<SuggestedSyndrome> suggestedSyndromes;
	@SerializedName("dismissed_syndromes") private List<DismissedSyndrome> dismissedSyndromes;

	@SerializedName("comments")         private ArrayList<Comment> comments;
	@SerializedName("user_permissions") private UserPermissions userPermissions;

	public SharedCase() { super();}
	public SharedCase(int caseId) { super(caseId); }

	public String getOverview() { return overview; }
	public PostingUser getPostingUser() {
		return postingUser;
	}
	public ArrayList<CaseImage> getImages() { return images; }

	/**
	 * Walks the images in order and collects each image id; when images is null it returns a new
	 * empty list, so callers can iterate without checking.
	 */
	public ArrayList<Integer> getImageIds() {
		ArrayList<Integer> imageIds = new ArrayList<>();
		if(images != null) {
			for(CaseImage caseImage : images) {
				imageIds.add(caseImage.getImageId());
			}
		}

		return imageIds;
	}

	/**
	 * On the first call with no list read, creates an empty list and keeps it, so the caller gets
	 * the stored list and anything added through it stays.
	 */
	public ArrayList<Comment> getComments() {
		if (comments == null) comments = new ArrayList<>();
		return comments;
	}

	/**
	 * Builds a comment from the current user's email, passed for both email parameters, plus a
	 * fresh PostingUser for that user, the user id and this case's shared id. It appends the
	 * comment to the local list, creating the list if needed, and returns it; nothing here sends
	 * it anywhere. It needs a current user in UserManager, because that user is dereferenced
	 * twice.
	 */
	public Comment addComment(String commentText) {
		String userEmail = UserManager.getCurrentUser().getEmail();
		int userId = UserManager.getCurrentUser().getUserId();

		Comment comment = new Comment(commentText, userEmail,
				userEmail, PostingUser.getCurrentPostingUser(), userId, getSharedCaseId());
		if (comments == null) comments = new ArrayList<>();
		comments.add(comment);
		return comment;
	}

	public List<SelectedFeature> getSelectedFeatures() { return selectedFeatures; }
	public List<SelectedGene> getSelectedGenes() { return selectedGenes; }
	public List<SelectedSyndrome> getSelectedSyndromes() { return selectedSyndromes; }

	/**
	 * Sets the listed detail fields to null. dateOfBirth, formattedAgeString, channelName, the
	 * selected, suggested and dismissed lists, userPermissions and the local general-info state
	 * all keep their values.
	 */
	public void clearFullSharedCase() {
		status = null;
		overview = null;
		unknownCase = null;
		ageYears = null;
		ageMonths = null;
		measurements = null;
		ethnicityArray = null;
		ethnicity = null;
		customName = null;
		gender = null;
		deletedAt = null;
		gestationalAge = null;

		postingUser = null;
		images = null;
		comments = null;
	}

	public String getDateOfBirth() { return dateOfBirth; }
	public String getAgeYears() { return ageYears; }
	public String getAgeMonths() { return ageMonths; }
	public String getEthnicity() { return ethnicity; }
	public String getGender() { return gender; }
	public String getGestationalAge() { return gestationalAge; }
	public List<Measurement> getMeasurements() { return measurements; }
	/**
	 * A missing status reads as CREATED.
	 */
	public CaseStatus getStatus() { return status != null ? status : CaseStatus.CREATED; }


	public void setImages(ArrayList<CaseImage> images) { this.images = images; }


	/**
	 * Only setNewPostedSharedCase changes this flag, and only to true; nothing in this class
	 * clears it.
	 */
	private boolean isNewPostedSharedCase = false;
	/**
	 * Parallel lists: label i pairs with text i, and they stay aligned because
	 * addGeneralInfoStrings always appends to both.
	 */
	private ArrayList<String> generalInfoLabels = new ArrayList<>();
	private ArrayList<String> generalInfoTexts = new ArrayList<>();

	public boolean isNewPostedSharedCase() {
		return isNewPostedSharedCase;
	}
	public void setNewPostedSharedCase() {
		this.isNewPostedSharedCase = true;
	}

	public void addGeneralInfoStrings (String label, String text) {
		generalInfoLabels.add(label);
		generalInfoTexts.add(text);
	}

	public ArrayList<String> getGeneralInfoLabels() {
		return generalInfoLabels;
	}

	public ArrayList<String> getGeneralInfoTexts() {
		return generalInfoTexts;
	}

	/**
	 * Reads by index; an index outside 0 to size minus 1 throws IndexOutOfBoundsException from
	 * ArrayList.
	 */
	public String getGeneralInfoLabel(int i) { return generalInfoLabels.get(i); }

	public String getGeneralInfoText(int i) { return generalInfoTexts.get(i); }

	/**
	 * False when no permissions were read; otherwise the answer comes from
	 * UserPermissions.canComment.
	 */
	public boolean getCanComment() { return this.userPermissions != null && userPermissions.canComment(); }

	public void setComments(ArrayList<Comment> comments) { this.comments = comments; }

	public String getChannelName() { return channelName != null ? channelName:""; }

	public String getFormattedAge() { return formattedAgeString != null ? formattedAgeString:""; }

}
