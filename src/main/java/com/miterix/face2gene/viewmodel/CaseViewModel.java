/*
 * Adapts one Case model into display values for data-binding layouts and writes edits from the
 * case screen back into it. The getters read the wrapped case on every call. They turn status,
 * dates, gestational age, team and assignee into strings, colors and drawable ids, using app
 * resources and the injected date formatter. Each setter writes the case and then raises the
 * binding ids of the values it affects, and refreshAll raises those ids together. getTeamUserNames
 * fetches the team members and keeps them in teamUsers, which selectAssignee and the assignee-name
 * lookup read, so the names must be requested before either is used.
 */
package com.miterix.face2gene.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.v4.content.ContextCompat;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.helpers.CaseDisplayHelper;
import com.miterix.face2gene.helpers.TeamUtils;
import com.miterix.face2gene.enums.CaseStatus;
import com.miterix.face2gene.enums.IntakeType;
import com.miterix.face2gene.enums.PhotoSubject;
import com.miterix.face2gene.image.ApiUrls;
import com.miterix.face2gene.image.DateFormatter;
import com.miterix.face2gene.manager.UserManager;
import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.models.CaseImage;
import com.miterix.face2gene.models.TeamUser;
import com.miterix.face2gene.models.User;

import java.util.List;

public class CaseViewModel extends BaseObservable {
    /**
     * Stays null after the no-arg constructor until setCase is called. Some getters check for
     * null, but others such as getStatus, getStatusColor, hasTeam and getFollowLabel dereference
     * it directly, so a case must be set before those are bound.
     */
    protected Case caseModel;
    /**
     * Loaded lazily from the case_follow_list array. Index 0 is the label for a pinned case and
     * index 1 the label for any other case.
     */
    private String[] followOptions;
    /**
     * Null until getTeamUserNames runs. Its order matches the names array that call returns, so a
     * position in that array indexes this list.
     */
    private List<TeamUser> teamUsers;
    /**
     * Taken from the application component when the object is constructed, so that component must
     * be ready before any instance is created.
     */
    private DateFormatter dateFormatter = Face2GeneApplication.getAppComponent().getDateFormatter();

    public CaseViewModel() {

    }

    /**
     * Wraps the given case without copying it, so edits made here change the caller's Case object.
     */
    public CaseViewModel(Case caseModel) {
        this.caseModel = caseModel;
    }


    public void setCase(Case caseModel) {
        this.caseModel = caseModel;
    }

    public Case getCase() {
        return caseModel;
    }

    public CaseStatus getStatus() {
        return caseModel.getStatus();
    }

    public int getCaseId() {
        return caseModel.getCaseId();
    }

    public String getCaseIdLabel() {
        return "" + caseModel.getCaseId();
    }

    @Bindable
    public String getCaseTitle() {
        return CaseDisplayHelper.getCaseDisplayName(caseModel);
    }


    @Bindable
    public String getCustomName() {
        return caseModel == null ? "" : caseModel.getCustomName();
    }

    @Bindable
    public String getDisplayName() {
        // The default name is the case_default_name resource formatted with the case id.
        String caseDefaultName = Face2GeneApplication.getAppContext().getString(R.string.case_default_name, caseModel.getCaseId());
        String customName = caseModel != null ? caseModel.getCustomName() : null;
        // A custom name that is null, empty or only whitespace falls back to the default name. Any
        // other custom name is returned untrimmed.
        return customName == null || customName.trim().equals("") ? caseDefaultName : customName;
    }

    @Bindable
    public boolean hasAssignee() {
        // An assignee only counts when the case belongs to a team. A personal case reports false
        // even if an assignee is stored.
        return hasTeam() ? caseModel.getAssignee() != null : false;
    }

    @Bindable
    public int getStatusIconRes() {
        return CaseDisplayHelper.getCaseBackgroundRes(caseModel.getStatus());
    }

    @Bindable
    public int getStatusColor() {
        // Any status other than PENDING or DIAGNOSED gets the undiagnosed color.
        if (caseModel.getStatus() == CaseStatus.PENDING) {
            return ContextCompat.getColor(Face2GeneApplication.getAppContext(), R.color.case_pending);
        } else if (caseModel.getStatus() == CaseStatus.DIAGNOSED) {
            return ContextCompat.getColor(Face2GeneApplication.getAppContext(), R.color.case_diagnosed);
        } else {
            return ContextCompat.getColor(Face2GeneApplication.getAppContext(), R.color.case_undiagnosed);
        }
    }

    @Bindable
    public String getStatusText() {
        switch (caseModel.getStatus()) {
            case UNDIAGNOSED:
                return Face2GeneApplication.getAppResources().getString(R.string.case_status_undiagnosed).toUpperCase();
            case DIAGNOSED:
                return Face2GeneApplication.getAppResources().getString(R.string.case_status_diagnosed).toUpperCase();
            // PENDING shares its branch with default, so any status not listed above also reads as
            // pending. The text is uppercased with the default locale.
            case PENDING:
            default:
                return Face2GeneApplication.getAppResources().getString(R.string.case_status_pending).toUpperCase();
        }
    }

    @Bindable
    public String getCreatedDateText() {
        if (caseModel == null) {
            return "";
        }

        final String createdDate = caseModel.getCreatedDate();
        // A null or empty date gives "" without calling the formatter. Otherwise the value is
        // parsed as a server date with time and rendered for the device. getUpdatedDateText below
        // follows the same rule.
        return (createdDate != null && !createdDate.isEmpty()) ? dateFormatter.formatDeviceDate(caseModel.getCreatedDate(), DateFormatter.DateMode.SERVER_DATE_WITH_TIME) : "";
    }

    @Bindable
    public String getUpdatedDateText() {
        if (caseModel == null) {
            return "";
        }

        final String updated = caseModel.getUpdated();
        return (updated != null && !updated.isEmpty()) ? dateFormatter.formatDeviceDate(caseModel.getUpdated(), DateFormatter.DateMode.SERVER_DATE_WITH_TIME) : "";
    }

    @Bindable
    public String getAssigneeName() {

        if (caseModel == null)
            return "";

        // A stored assignee name wins. Otherwise the assignee id is looked up in teamUsers, which
        // returns null rather than "" when the list is not loaded or holds no matching user.
        if (caseModel.getAssignee() != null && !caseModel.getAssignee().isEmpty())
            return caseModel.getAssignee();

        String name = findUserName(caseModel.getAssigneeId());
        return name;
    }

    @Bindable
    public boolean isPinned() {
        return caseModel != null && caseModel.isPinned();
    }


    @Bindable
    public int getIntakeIconRes() {
        // A case not yet viewed gets the highlighted intake icon. A viewed case, or no case at
        // all, gets the gray one.
        return caseModel != null && !caseModel.getWasViewed() ? R.drawable.icon_intake_sm : R.drawable.icon_intake_gray_sm;
    }

    @Bindable
    public String getFollowLabel() {

        if (followOptions == null) {
            followOptions = Face2GeneApplication.getAppContext().getResources().getStringArray(R.array.case_follow_list);
        }

        // The pin flag is read as a string here. Only "true", in any letter case, selects index 0.
        // For example "TRUE" gives 0, while "false", "yes" or null give 1.
        final int stringID = "true".equalsIgnoreCase(caseModel.getIsPinned()) ? 0 : 1;
        return followOptions[stringID];

    }


    @Bindable
    public String getGestationalAgeText() {
        return caseModel == null ? "" : formatGestationalAge(caseModel.getGestationalAge());
    }

    @Bindable
    public String getGestationalAge() {
        return caseModel == null ? "" : caseModel.getGestationalAge();
    }

    @Bindable
    public boolean hasTeam() {
        // A null team id or "0" marks a personal case. Any other value counts as a team case.
        return caseModel.getTeamId() == null || caseModel.getTeamId().equals("0") ? false : true;
    }

    @Bindable
    public String getTeamLabel() {
        // A personal case shows the my_case label instead of a team name.
        return hasTeam() ? getTeamDisplayName() : Face2GeneApplication.getAppResources().getString(R.string.my_case);
    }

    @Bindable
    public String getCaseSummary() {
        // Builds the image URL from the case id, the frontal image id and the formatted update
        // date, which is "" when the case has no update time.
        return ApiUrls.getMidImageUrl(caseModel.getCaseId(), caseModel.getFrontalImageId(), getUpdatedDateText());
    }

    public boolean isIntake() {
        return isFromPatientIntake();
    }

    public boolean isFromPatientIntake() {

        // The source is compared by identity with PATIENT_INTAKE. A missing case reports false.
        if (caseModel != null)
            return caseModel.getSource() == IntakeType.PATIENT_INTAKE;
        else
            return false;
    }

    public String getSourceName() {

        if (caseModel != null && caseModel.getSource() != null)
            return caseModel.getSource().toString();

        return "";
    }


    public boolean hasAgeOrBirthDate() {
        // True when at least one age field is set and the date of birth is null or empty. The
        // single & evaluates both sides. For example, ageYears 3 with an empty birth date gives
        // true, and any non-empty birth date gives false.
        return (caseModel.getAgeYears() != null || caseModel.getAgeMonths() != null) & (caseModel.getDateOfBirth() == null || caseModel.getDateOfBirth().isEmpty());
    }


    public String[] getGestationalAgeOptions() {

        final Context context = Face2GeneApplication.getAppContext();

        // 22 slots: index 0 is blank for no selection, indices 1 to 20 are weeks 22 to 41, and
        // index 21 is the full-term label.
        String[] ages = new String[22];

        ages[0] = "";
        ages[21] = context.getString(R.string.gestational_age_full_term);


        for (int i = 1; i < ages.length - 1; ++i) {
            // Week number is 21 plus the index, so i = 1 gives "22 " plus the weeks suffix and i =
            // 20 gives "41 " plus the suffix.
            ages[i] = (21 + i) + " " + context.getString(R.string.gestational_age_weeks);
        }

        return ages;

    }


    /**
     * Turns an option label back into a stored value. The value must be non-null, because it is
     * dereferenced before any check.
     */
    public String stripWeeksSuffix(final String value) {

        final String weeksSuffix = Face2GeneApplication.getAppContext().getString(R.string.gestational_age_weeks);
        // An empty value gives "". The input is lowercased for the contains check, while the
        // suffix is used as loaded. A match is returned with the suffix removed and trimmed, so
        // "30 " plus the suffix becomes "30". Any other non-empty value, such as the full-term
        // label, maps to the 42-weeks string.
        if (value.isEmpty())
            return "";
        else if (value.toLowerCase().contains(weeksSuffix))
            return value.replace(weeksSuffix, "").trim();
        else
            return Face2GeneApplication.getAppContext().getString(R.string.gestational_age_42_weeks);
    }


    public boolean isMyCase() {
        return caseModel != null && caseModel.isMyCase();
    }

    public int getAssigneeId() {
        return caseModel == null ? 0 : caseModel.getAssigneeId();
    }

    public String getCaseIdString() {
        return caseModel == null ? "" : Integer.toString(caseModel.getCaseId());
    }

    public void setFrontalImageId(final int imageId) {
        if (caseModel != null)
            caseModel.setFrontalImageId(imageId);
    }

    /**
     * Returns -1 when no case is set.
     */
    public int getFrontalImageId() {

        if (caseModel != null)
            return caseModel.getFrontalImageId();
        else
            return -1;
    }

    public boolean isFrontalImage(final CaseImage image) {
        // The image must be non-null.
        return getFrontalImageId() == image.getImageId();
    }


    /**
     * The image keeps its analysable flag only when the new subject is a frontal face,
     * which then also becomes the case's frontal image.
     */
    public void setImageType(final int id, final PhotoSubject subject) {

        if (caseModel != null) {

            // Scans the case's image list for the given image id.
            for (CaseImage image : caseModel.getImageList()) {
                if (image.getImageId() == id) {
                    image.setImageType(subject);

                    image.setAnalysable((image.isAnalysable() && subject == PhotoSubject.frontalFace));

                    if (subject == PhotoSubject.frontalFace) {
                        caseModel.setFrontalImageId(id);
                        // Raised only after the case's frontal id has been updated, so bound views
                        // read the new value.
                        notifyFrontalImageChanged();
                    }
                    // Stops at the first match, so only one image with that id is changed.
                    break;
                }
            }
        }
    }

    public void notifyFrontalImageChanged() {
        notifyPropertyChanged(27);
    }

    public void setCustomName(final String name) {

        // No null check here, so a case must be set first. It raises the same three ids that
        // refreshAll raises for the name.
        caseModel.setCustomName(name);
        notifyPropertyChanged(21);
        notifyPropertyChanged(23);
        notifyPropertyChanged(12);
    }

    public void setStatus(final CaseStatus status) {

        // Requires a non-null case. It raises the three ids used by the status getters, matching
        // the first group in refreshAll.
        caseModel.setStatus(status);
        notifyPropertyChanged(6);
        notifyPropertyChanged(25);
        notifyPropertyChanged(26);
    }

    public String getTeamId() {
        return caseModel.getTeamId();
    }

    public String[] getTeamUserNames() {
        // With no signed-in user the result is an empty array, and teamUsers keeps whatever it
        // held before.
        final User currentUser = UserManager.getCurrentUser();
        String[] users;
        if (currentUser != null) {
            // Replaces teamUsers on every call, so positions from the returned array stay aligned
            // with the list that selectAssignee reads.
            teamUsers = TeamUtils.getTeamUsers(caseModel.getTeamId());
            users = new String[teamUsers.size()];

            for (int i = 0; i < teamUsers.size(); ++i)
                users[i] = teamUsers.get(i).getUserDisplayName();
        } else
            users = new String[0];
        return users;
    }

    public void setPinned(final boolean pinned) {

        // Raises the same two ids as setPinnedFromString.
        caseModel.setIsPinned(pinned);
        notifyPropertyChanged(19);
        notifyPropertyChanged(118);
    }

    public void setTeamId(String teamName) {

        if (caseModel != null) {
            // Takes a team name, not an id, and stores the id that TeamUtils resolves for it.
            String id = TeamUtils.getTeamIdByName(teamName);
            caseModel.setTeamId(id);
            notifyPropertyChanged(128);
            notifyPropertyChanged(127);
        }
    }

    public void selectAssignee(int position) {

        if (caseModel != null) {
            // position must fall within the teamUsers list from the latest getTeamUserNames call.
            // The user's id is stored first, then the display name through setAssignee.
            final int assigneeId = teamUsers.get(position).getUserId();
            caseModel.setAssigneeId(assigneeId);

            setAssignee(teamUsers.get(position).getUserDisplayName());


            notifyPropertyChanged(8);
        }
    }

    public void setAssignee(final String assignee) {

        caseModel.setAssignee(assignee);
        notifyPropertyChanged(8);
        notifyPropertyChanged(9);
    }

    public void setPinnedFromString(final String yesNo) {

        if (caseModel != null) {
            // Only "yes", in any letter case, pins the case. Anything else, including null, unpins
            // it.
            caseModel.setIsPinned("yes".equalsIgnoreCase(yesNo));
            notifyPropertyChanged(19);
            notifyPropertyChanged(118);
        }
    }

    public void setGestationalAge(final String gestationalAge) {

        if (caseModel != null) {
            caseModel.setGestationalAge(gestationalAge);
            // Raises the ids used by the gestational-age getters, matching the group in
            // refreshAll.
            notifyPropertyChanged(59);
            notifyPropertyChanged(17);
        }
    }

    public String formatGestationalAge(final String gestationalAge) {

        // Null or empty gives "". Any value containing "42" gives the full-term label. Otherwise
        // the value is followed by a space and the weeks suffix, so "30" becomes "30 " plus the
        // suffix.
        if (gestationalAge == null || gestationalAge.isEmpty())
            return "";
        else if (gestationalAge.contains("42"))
            return Face2GeneApplication.getAppContext().getString(R.string.gestational_age_full_term);
        else
            return gestationalAge
                    .concat(" ")
                    .concat(Face2GeneApplication.getAppContext().getString(R.string.gestational_age_weeks));
    }


    /**
     * Notifies a change of the editable case properties (status, follow state,
     * gestational age, name, team and assignee)
     */
    public void refreshAll() {

        // The groups below match, in order, the ids raised by setStatus, setPinned,
        // setGestationalAge, setCustomName, setTeamId and selectAssignee.
        notifyPropertyChanged(6);
        notifyPropertyChanged(25);
        notifyPropertyChanged(26);

        notifyPropertyChanged(19);
        notifyPropertyChanged(118);

        notifyPropertyChanged(59);
        notifyPropertyChanged(17);

        notifyPropertyChanged(21);
        notifyPropertyChanged(23);
        notifyPropertyChanged(12);

        notifyPropertyChanged(128);
        notifyPropertyChanged(127);

        notifyPropertyChanged(8);

    }

    private String getTeamDisplayName() {
        // Turns the stored team id into a name through TeamUtils.
        return TeamUtils.getTeamNameById(caseModel.getTeamId());
    }


    /**
     * Returns the first member whose id matches. It returns null when teamUsers is not loaded or
     * nothing matches.
     */
    private String findUserName(final int id) {

        if (teamUsers == null)
            return null;

        for (TeamUser user : teamUsers)
            if (user.getUserId() == id)
                return user.getUserDisplayName();

        return null;

    }

    public boolean isViewed() {
        // A missing case counts as not viewed.
        return this.caseModel != null && this.caseModel.getWasViewed();
    }
}
