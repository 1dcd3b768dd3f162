/*
 * Holds a lightweight case record that Gson fills from snake_case JSON, with getters that turn
 * missing or raw server values into display defaults. Identity rests on caseId alone, so two
 * instances with the same id are equal and hash alike whatever else they hold. Pinned state is
 * kept as text and read back as a boolean, and ownership is judged against the user UserManager
 * currently reports.
 */
package com.miterix.face2gene.models;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.enums.CaseStatus;
import com.miterix.face2gene.enums.IntakeType;
import com.miterix.face2gene.manager.UserManager;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LightCase implements Serializable {
    private static final long serialVersionUID = 1301718611798141785L;
    @SerializedName(value = "case_id")
    private int caseId;
    @SerializedName(value = "user_id")
    private int userId;
    @SerializedName(value = "frontal_image_id")
    private int frontalImageId;
    @SerializedName(value = "custom_name")
    private String customName;
    @SerializedName(value = "assignee_id")
    private int assigneeId;
    @SerializedName(value = "assignee")
    private String assignee;
    @SerializedName(value = "team_id")
    private String teamId;
    @SerializedName(value = "gestational_age")
    private String gestationalAge;
    @SerializedName(value = "status")
    private CaseStatus status;
    /**
     * Kept as a String so either a "1" or a "true" from the server fits; isPinned() reads both
     * forms, and setIsPinned writes only "true" or "false".
     */
    @SerializedName(value = "is_pinned")
    private String isPinned;
    @SerializedName(value = "created_at")
    private String created;
    @SerializedName(value = "updated_at")
    private String updated;
    @SerializedName(value = "is_shareable")
    private boolean isShareable;
    @SerializedName(value = "source")
    private IntakeType source;
    /**
     * Boxed so an absent JSON field stays null; getWasViewed treats null and any value other than
     * 1 as not viewed.
     */
    @SerializedName(value = "was_viewed")
    private Integer wasViewed;


    public LightCase() {
    }

    public LightCase(int caseId) {
        this.caseId = caseId;
        updated = Face2GeneApplication.getAppComponent().getDateFormatter().nowTimestamp();
    }

    /**
     * Compares only caseId, matching hashCode; e.g. two instances with caseId 7 but different
     * names are equal.
     */
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof LightCase)) {
            return false;
        } else {
            final LightCase lc = (LightCase) o;
            return caseId == lc.caseId;
        }
    }

    @Override
    public int hashCode() {
        return caseId;
    }

    public int getFrontalImageId() {
        return frontalImageId;
    }

    public String getCreated() {
        return created == null ? "" : created;
    }

    public String getUpdated() {
        return updated == null ? "" : updated;
    }

    public int getAssigneeId() {
        return assigneeId;
    }

    public int getCaseId() {
        return caseId;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Folds null, ANALYZED and CREATED into PENDING; e.g. a case the server reports as CREATED
     * reads back as PENDING, while any other status is returned unchanged.
     */
    public CaseStatus getStatus() {
        if (status == null || status == CaseStatus.ANALYZED || status == CaseStatus.CREATED)
            return CaseStatus.PENDING;
        else
            return status;
    }

    public String getCreatedDate() {
        return getCreated();
    }

    public boolean isShareable() {
        return isShareable;
    }

    public String getCustomName() {
        return customName == null ? "" : customName;
    }

    /**
     * Falls back to the text "0" rather than "" when no team id was sent.
     */
    public String getTeamId() {
        return teamId == null ? "0" : teamId;
    }

    public String getIsPinned() {
        return isPinned == null ? "" : isPinned;
    }

    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAssigneeId(int assigneeId) {
        this.assigneeId = assigneeId;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setFrontalImageId(int frontalImageId) {
        this.frontalImageId = frontalImageId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setIsPinned(boolean isPinned) {
        this.isPinned = isPinned ? "true" : "false";
    }

    public void setStatus(CaseStatus status) {
        this.status = status;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getGestationalAge() {
        // A missing value or exactly "0" reads back as "42"; e.g. "0" gives "42", "36" stays "36",
        // and "00" passes through unchanged.
        return gestationalAge == null || gestationalAge.equals("0") ? "42" : gestationalAge;
    }

    public void setGestationalAge(String gestationalAge) {
        this.gestationalAge = gestationalAge;
    }

    public boolean isPinned() {
        // Accepts "true" in any letter case, or "1"; null, "", "false" and anything else give
        // false.
        return "true".equalsIgnoreCase(isPinned) || "1".equalsIgnoreCase(isPinned);
    }

    public boolean isMyCase() {
        // With no signed-in user the case never counts as mine; otherwise the owner id must equal
        // the current user's id.
        User user = UserManager.getCurrentUser();
        if (user == null)
            return false;
        return userId == user.getUserId();
    }

    public String getAssignee() {
        return assignee;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    public boolean getWasViewed() {
        return wasViewed != null && wasViewed == 1;
    }

    public IntakeType getSource() {
        return source;
    }

    public void setWasViewed(int wasViewed) {
        this.wasViewed = wasViewed;
    }
}
