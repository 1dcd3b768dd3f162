/*
 * Holds a team member's numeric id and display name. Without arguments, userId stays 0 and the
 * name stays null until Gson fills them.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

public class TeamUser {

    @SerializedName("user_id")
    private int userId;

    @SerializedName("display_name")
    private String userDisplayName;

    public TeamUser() {
    }

    public TeamUser(int userId, String userDisplayName) {
        this.userId = userId;
        this.userDisplayName = userDisplayName;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public int getUserId() {
        return userId;
    }
}
