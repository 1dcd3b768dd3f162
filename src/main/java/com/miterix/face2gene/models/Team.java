package com.miterix.face2gene.models;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

/**
 * The fields are public and also have getters. getTeamUsers returns the stored list itself, which
 * may be null.
 */
public class Team implements Serializable {

    private static final long serialVersionUID = -4200295495006375750L;

    @c(a = "department_id")
    public String teamId;
    @c(a = "department_name")
    public String teamName;

    @c(a = "created_at")
    public String createdAt;

    @c(a = "deleted_at")
    public String deletedAt;

    @c(a = "updated_at")
    public String updatedAt;

    @c(a = "dept_users")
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
