/*
 * Serializable forum settings read from snake_case JSON: a main switch, a switch for the unknown
 * forum, and a regular-expression string for instance users. The booleans stay false and the
 * pattern null when their keys are absent.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ForumsConfiguration implements Serializable {
    private static final long serialVersionUID = 8861536340008938258L;

    @SerializedName("is_on")
    private boolean isOn;

    @SerializedName("unknown_forum_on")
    private boolean unknownForumOn;

    @SerializedName("instance_users_regex")
    private String instanceUsersRegex;

    public boolean isOn() {
        return isOn;
    }

    public boolean isUnknownForumOn() {
        return unknownForumOn;
    }

    public String getInstanceUsersRegex() {
        return instanceUsersRegex;
    }
}
