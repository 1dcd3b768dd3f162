package com.miterix.face2gene.sharing.viewmodels;

import android.content.Context;
import android.databinding.Bindable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.image.DateFormatter;
import com.miterix.face2gene.image.TextSpans;
import com.miterix.face2gene.models.Measurement;
import com.miterix.face2gene.models.SelectedGene;
import com.miterix.face2gene.models.SharedCase;
import com.miterix.face2gene.models.forums.Comment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class is currently a wrapper for the SharedCase class.
 */
public class ForumPostViewModel extends SharedCaseViewModel implements Serializable {

    // This variable is for the expandable view, if true the content shows, if false it is hidden
    private boolean patientPhotosExpanded = true;
    /**
     * All other sections start collapsed.
     */
    private boolean abstractExpanded = false;
    private boolean generalInfoExpanded = false;
    private boolean measurementsExpanded = false;
    private boolean syndromesExpanded = false;
    private boolean featuresExpanded = false;
    private boolean genesExpanded = false;

    private int generalInfoIndex;

    public ForumPostViewModel() {
        super();
    }

    /**
     * A null case is accepted; the getters that check for it return empty values.
     */
    public ForumPostViewModel(SharedCase sharedCase) {
        this.sharedCase = sharedCase;
    }

    @Bindable
    public boolean isPatientPhotosExpanded() {
        return patientPhotosExpanded;
    }

    @Bindable
    public boolean isAbstractExpanded() {
        return abstractExpanded;
    }

    @Bindable
    public boolean isGeneralInfoExpanded() {
        return generalInfoExpanded;
    }

    @Bindable
    public boolean isMeasurementsExpanded() {
        return measurementsExpanded;
    }

    @Bindable
    public boolean isSyndromesExpanded() {
        return syndromesExpanded;
    }

    @Bindable
    public boolean isFeaturesExpanded() {
        return featuresExpanded;
    }

    @Bindable
    public boolean isGenesExpanded() {
        return genesExpanded;
    }

    /**
     * Formats the new comment hint with the unread count.
     */
    @Bindable
    public String getNewCommentHint() {
        // No case gives an empty hint instead of a count.
        if (sharedCase == null) {
            return "";
        }
        return Face2GeneApplication.getAppContext().getString(R.string.forums_post_comment_new, getUnreadCount());
    }

    /**
     * Formats the post information such as views, comments, posted data, etc
     */
    @Bindable
    public Spannable getPostInfo() {
        if(sharedCase == null) return new SpannableString("");
        // Built first so the same text can be found and highlighted inside the combined line.
        String newText = buildUnreadText();
        // Order is posted, views, comments, new. Pieces with a zero count add nothing.
        String textInfo = buildPostedText() + buildViewsText() + buildCommentsText() + newText;
        // Drops one trailing ", ", so the line never ends with a separator.
        textInfo = stripTrailingComma(textInfo);
        // The red highlight is applied only when there are unread comments.
        if(!newText.isEmpty()) {
            return TextSpans.createHighlightedSpan(textInfo, newText, R.color.red);
        }
        return new SpannableString(textInfo);
    }

    /**
     * Formats the posting user names and info from the shared case object
     */
    public String getPostingUserName() {
        if (hasNoPostingUser()) {
            return "";
        }
        return sharedCase.getPostingUser().getUserDisplayName();
    }

    public String getPostingUserInfo2() {
        if (hasNoPostingUser()) {
            return "";
        }
        return Face2GeneApplication.getAppContext().getString(R.string.posting_user_info,
                sharedCase.getPostingUser().getUserOccupation(),
                sharedCase.getPostingUser().getUserInstitution());
    }

    /**
     * The date the case was shared, in the device's zone; empty when there is no case.
     */
    public String getUploadDate() {
        return Face2GeneApplication.getAppComponent().getDateFormatter().formatDeviceDate(getCreatedAt(),
                DateFormatter.DateMode.SERVER_DATE_WITH_TIME);
    }

    public int getOwningUserId() {
        // -1 when there is no case.
        return sharedCase == null ? -1 : sharedCase.getOwningUserId();
    }

    public ArrayList<Comment> getComments() {
        return sharedCase.getComments() ;
    }

    /**
     * The full case once it has been loaded, or null while only the list fields are known: the
     * posting user comes with the full case and is dropped by clearFullSharedCase.
     */
    public SharedCase getCaseDetails() {
        return hasNoPostingUser() ? null : sharedCase;
    }

    /**
     * The id of the first unread comment, where the new comment cell sits, or -1 when nothing is
     * unread, which scrolls to the last comment.
     */
    public int getScrollCommentId() {
        int unread = getUnreadCount();
        if (unread <= 0 || unread > getComments().size()) return -1;
        return getComments().get(getComments().size() - unread).getCommentId();
    }

    public String getOverview() {
        return sharedCase == null ? "" : sharedCase.getOverview();
    }

    public int getForumId() {
        // 0 when there is no case.
        return sharedCase != null ? sharedCase.getForumId() : 0;
    }

    public void togglePatientPhotos() {
        patientPhotosExpanded = !patientPhotosExpanded;
        notifyPropertyChanged(92);
    }

    public void toggleAbstract() {
        abstractExpanded = !abstractExpanded;
        notifyPropertyChanged(2);
    }

    public void toggleGeneralInfo() {
        generalInfoExpanded = !generalInfoExpanded;
        notifyPropertyChanged(56);
    }

    public void toggleMeasurements() {
        measurementsExpanded = !measurementsExpanded;
        notifyPropertyChanged(82);
    }

    public void toggleSyndromes() {
        syndromesExpanded = !syndromesExpanded;
        notifyPropertyChanged(126);
    }

    /**
     * Private; reached only through the expand click listener, like toggleGenes.
     */
    private void toggleFeatures() {
        featuresExpanded = !featuresExpanded;
        notifyPropertyChanged(48);
    }

    private void toggleGenes() {
        genesExpanded = !genesExpanded;
        notifyPropertyChanged(58);
    }

    /**
     * Updates the number of unread comments.
     */
    public void setUnreadCount(int newUnreadCount) {
        if (sharedCase != null) {
            sharedCase.setUnread(newUnreadCount);
            // Refreshes the bound post info. When there is no case, nothing changes and nothing is
            // notified.
            notifyInfoChanged();
        }
    }

    public void clearUnread() {
        if (sharedCase != null) {
            sharedCase.setUnread(0);
            notifyInfoChanged();
        }
    }

    public View.OnClickListener createExpandClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks from views not listed here are ignored.
                switch (v.getId()) {
                    case R.id.patient_photos_expendable_view: togglePatientPhotos(); break;
                    case R.id.abstract_expendable_view: toggleAbstract(); break;
                    case R.id.general_info_expendable_view: toggleGeneralInfo(); break;
                    case R.id.measurements_expendable_view: toggleMeasurements(); break;
                    case R.id.syndromes_expendable_view: toggleSyndromes(); break;
                    case R.id.features_expendable_view: toggleFeatures(); break;
                    case R.id.genes_expendable_view: toggleGenes(); break;
                }
            }
        };
    }

    private boolean hasNoPostingUser() {
        return sharedCase == null || sharedCase.getPostingUser() == null;
    }

    private String buildViewsText() {
        // A zero count leaves this piece out of the info line, as in the unread and comments
        // builders.
        if(sharedCase.getViews() == 0) return "";
        return Face2GeneApplication.getAppContext().getString(R.string.post_info_views, Integer.toString(sharedCase.getViews()));
    }

    private String buildUnreadText() {
        if(sharedCase.getUnread() == 0) return "";
        return Face2GeneApplication.getAppContext().getString(R.string.post_info_new, Integer.toString(sharedCase.getUnread()));
    }

    private String buildCommentsText() {
        if(sharedCase.getCommentsCount() == 0) return "";
        return Face2GeneApplication.getAppContext().getString(R.string.post_info_comments, Integer.toString(sharedCase.getCommentsCount()));
    }

    private String buildPostedText() {
        return Face2GeneApplication.getAppContext().getString(R.string.post_info_posted,
                Face2GeneApplication.getAppComponent().getDateFormatter().formatDeviceDate(sharedCase.getCreatedAt(),
                        DateFormatter.DateMode.SERVER_DATE_WITH_TIME));
    }

    private String stripTrailingComma(String textInfo) {
        // Example: "Posted X, 3 views, " becomes "Posted X, 3 views".
        if(textInfo.endsWith(", ")) return textInfo.substring(0, textInfo.length() - 2);
        return textInfo;
    }

    public String getDobAndAge() {
        return sharedCase == null ?  "" : formatDobAndAge(sharedCase.getDateOfBirth(), sharedCase.getFormattedAge());
    }

    private String formatDobAndAge(String dob, String age) {
        String ageString = Face2GeneApplication.getAppContext().getString(R.string.formatted_age_string);
        // A null age becomes empty. "N/A" is shown as is; any other value goes into the age
        // format.
        if(age == null){
            age = "";
        }
        else if(!age.equals("N/A")) {
            age = String.format(Locale.US, ageString, age);
        }
        // The date and age are always joined by a space, so an empty age leaves a trailing space.
        return Face2GeneApplication.getAppComponent().getDateFormatter().formatServerDate(dob, DateFormatter.DateMode.SERVER_DATE_WITHOUT_TIME) + " " +  age;
    }

    public String getEthnicityText() {
        if (sharedCase != null && sharedCase.getEthnicity() != null) {
            // The stored value is comma-separated; it is split and joined again for display.
            return TextSpans.joinArray(sharedCase.getEthnicity().split(","));
        }
        else {
            return "";
        }
    }

    public String getGenderText() {
        if (sharedCase != null && sharedCase.getGender() != null) {
            return sharedCase.getGender();
        }
        else {
            return "";
        }
    }

    public String getGestationalAgeText() {
        if (sharedCase != null && sharedCase.getGestationalAge() != null) {
            return formatGestationalAge(sharedCase.getGestationalAge());
        }
        else {
            return "";
        }
    }

    public String getStatusText() {
        if (sharedCase != null) {
            // Any status other than diagnosed or undiagnosed is shown as pending.
            switch (sharedCase.getStatus()) {
                case DIAGNOSED:
                    return Face2GeneApplication.getAppContext().getString(R.string.case_status_diagnosed);
                case UNDIAGNOSED:
                    return Face2GeneApplication.getAppContext().getString(R.string.case_status_undiagnosed);
                default:
                    return Face2GeneApplication.getAppContext().getString(R.string.case_status_pending);
            }
        }
        else {
            return "";
        }
    }

    private String formatGestationalAge(String ga){
        String format = Face2GeneApplication.getAppContext().getResources().getString(R.string.gestational_age_weeks_format);
        // "0" and "42" both show the full-term label. Any other value, e.g. "36", goes into the
        // weeks format.
        return "0".equals(ga) || "42".equals(ga) ? Face2GeneApplication.getAppContext().getResources().getString(R.string.gestational_age_full_term) : String.format(Locale.US,format, ga);
    }

    private void notifyInfoChanged() {
        notifyPropertyChanged(130);
        notifyPropertyChanged(32);
        notifyPropertyChanged(109);
        notifyPropertyChanged(98);
    }

    public List<Measurement> getMeasurements() {
        // Falls back to an empty list only when there is no case.
        return sharedCase != null ? sharedCase.getMeasurements() : new ArrayList<Measurement>();
    }

    public List<SelectedGene> getSelectedGenes() {
        return (sharedCase != null && sharedCase.getSelectedGenes() != null) ?
                sharedCase.getSelectedGenes() : new ArrayList<SelectedGene>();
    }

    public void setGeneralInfoIndex(int generalInfoIndex) {
        this.generalInfoIndex = generalInfoIndex;
    }

    /**
     * Appends label and value pairs in a fixed order and skips empty values. The index of each
     * entry therefore depends on which fields are present.
     */
    private void populateGeneralInfo(){
        Context applicationContext = Face2GeneApplication.getAppContext();
        if(sharedCase == null ) return;
        // Trimmed because the joined date and age always contain a space, even when both parts are
        // empty.
        if( getDobAndAge() != null && !getDobAndAge().trim().isEmpty()) {
            sharedCase.addGeneralInfoStrings(applicationContext.getString(R.string.shared_case_general_info_dob_age), getDobAndAge());
        }
        if( getGestationalAgeText() != null && !getGestationalAgeText().isEmpty()) {
            sharedCase.addGeneralInfoStrings(applicationContext.getString(R.string.case_overview_gestation_age_label),getGestationalAgeText());
        }
        if( getGenderText() != null && !getGenderText().isEmpty()) {
            sharedCase.addGeneralInfoStrings(applicationContext.getString(R.string.case_overview_gender_label),  getGenderText());
        }
        if( getEthnicityText() != null && !getEthnicityText().isEmpty()) {
            sharedCase.addGeneralInfoStrings(applicationContext.getString(R.string.shared_case_general_info_ethnicity_label),getEthnicityText());
        }
        if( getStatusText() != null && !getStatusText().isEmpty()) {
            sharedCase.addGeneralInfoStrings(applicationContext.getString(R.string.shared_case_general_info_status_label),  getStatusText());
        }
    }

    public ArrayList<String> getGeneralInfoTexts(){
        if(sharedCase != null) {
            // Filled once and kept on the shared case. If every field is empty the list stays
            // empty, and filling is tried again on each call.
            if(sharedCase.getGeneralInfoTexts().isEmpty()) populateGeneralInfo();
            return sharedCase.getGeneralInfoTexts();
        }
        else return new ArrayList<>();
    }

    public String getGeneralInfoLabel(){

        // Reads the entry at generalInfoIndex, which defaults to 0; set the index before reading a
        // row's label or text.
        return sharedCase != null ? sharedCase.getGeneralInfoLabel( generalInfoIndex) : "";
    }

    public String getGeneralInfoText(){

        return sharedCase != null ? sharedCase.getGeneralInfoText( generalInfoIndex) : "";
    }

    public boolean canComment(){
        return sharedCase !=null && sharedCase.getCanComment();
    }
}
