/*
 * Request body for changing a case's details. Only fields whose setters were called are non-null,
 * and with Gson's default of skipping nulls only those reach the JSON. Ages and ids travel as
 * strings, except the assignee, which is an Integer so it can stay null.
 */
package com.miterix.face2gene.models.request_models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CaseUpdateRequest {
    @SerializedName("custom_name")
    private String customName;
    @SerializedName("gender")
    private String gender;
    @SerializedName("date_of_birth")
    private String dateOfBirth;
    @SerializedName("date_of_visit")
    private String dateOfVisit;
    @SerializedName("age_years")
    private String ageYears;
    @SerializedName("age_months")
    private String ageMonths;
    @SerializedName("gestational_age")
    private String gestationalAge;
    @SerializedName("is_pinned")
    private String isPinned;
    @SerializedName("team_id")
    private String teamId;
    @SerializedName("ethnicity_array")
    private List<String> ethnicity;
    @SerializedName("inheritance_array")
    private List<String> inheritance;
    @SerializedName("assignee_id")
    private Integer assigneeId;

    public CaseUpdateRequest() { }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDateOfVisit(String dateOfVisit) {
        this.dateOfVisit = dateOfVisit;
    }

    public void setGestationalAge(String gestationalAge) {
        this.gestationalAge = gestationalAge;
    }

    public void setIsPinned(String isPinned) {
        this.isPinned = isPinned;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setEthnicity(List<String> ethnicity) {
        this.ethnicity = ethnicity;
    }

    public void setInheritance(List<String> inheritance) {
        this.inheritance = inheritance;
    }

    // 0 means no assignee; the field is then left out of the request
    public void setAssignee(int assignee_id) {
        // A later call with 0 leaves any earlier non-zero assignee in place.
        if (assignee_id != 0) {
            this.assigneeId = assignee_id;
        }
    }

    public void setAgeYears(Integer ageYears) {
        // A null age becomes an empty string, which Gson still sends, unlike a field whose setter
        // was never called; for example, 5 becomes "5".
        this.ageYears = (ageYears == null) ? "" : Integer.toString(ageYears);
    }

    public void setAgeMonths(Integer ageMonths) {
        // Same rule as setAgeYears.
        this.ageMonths = (ageMonths == null) ? "" : Integer.toString(ageMonths);
    }
}
