/*
 * Gson model of a team, read from keys named after departments: an id, a name, three timestamps
 * and the list of member TeamUser entries. The timestamps are public fields and have no getters.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Team implements Serializable {

    private static final long serialVersionUID = -4200295495006375750L;

    @SerializedName("department_id")
    public String teamId;
    @SerializedName("department_name")
    public String teamName;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("deleted_at")
    public String deletedAt;

    @SerializedName("updated_at")
    public String updatedAt;

    /**
     * Null when dept_users is absent, because the getter returns the field as is.
     */
    @SerializedName("dept_users")
    private List<TeamUser> teamUsers;

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public List<TeamUser> getTeamUsers() {
        return teamUsers;
    }
}
