/*
 * Gson-mapped reply to a case update. It carries the patient's age as separate month and year
 * numbers, a server-formatted age string, and the assignee and team identifiers. All values are
 * read-only through getters.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

public class CaseUpdateResponse {

    /**
     * A boxed Integer, so a missing key leaves null rather than zero.
     */
    @SerializedName("age_months")
    private Integer ageMonths;

    @SerializedName("age_years")
    private Integer ageYears;

    @SerializedName("formatted_age")
    private String formattedAgeString;

    @SerializedName("assignee_id")
    private String assigneeId;

    @SerializedName("team_id")
    private String teamId;

    public Integer getAgeMonths() {
        return ageMonths;
    }

    public Integer getAgeYears() {
        return ageYears;
    }

    public String getFormattedAgeString() {
        return formattedAgeString;
    }

    public String getAssigneeId() {
        return assigneeId;
    }

    public String getTeamId() {
        return teamId;
    }
}
