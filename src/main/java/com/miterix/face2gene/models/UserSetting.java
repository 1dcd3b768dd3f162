/*
 * Serializable bean with one field whose JSON name comes only from its SerializedName annotation,
 * so the Java field can be renamed without changing what Gson reads or writes.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's settings under the JSON key user_setting: the default team, sent back as
 * default_department (UpdateUserRequest).
 */
public class UserSetting implements Serializable {

    @SerializedName("default_department")
    private String defaultTeam;

    public String getDefaultTeam() {
        return defaultTeam;
    }

    public void setDefaultTeam(String defaultTeam) {
        this.defaultTeam = defaultTeam;
    }
}
