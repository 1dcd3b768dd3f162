package com.miterix.face2gene.models;

import com.google.gson.a.c;

/**
 * userId is a primitive int, so an unset ID reads as 0.
 */
public class TeamUser {

    @c(a = "user_id")
    private int userId;

    @c(a = "display_name")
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
