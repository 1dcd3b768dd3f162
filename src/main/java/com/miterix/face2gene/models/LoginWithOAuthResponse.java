/*
 * Wraps the server's answer to an OAuth sign-in: whether the user must still register, a profile
 * picture, and the embedded User. The name, email and login-type getters reach into that User and
 * return "" when it or the requested field is missing, so callers need no null checks.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

/**
 * the response of an OAuth login
 */
public class LoginWithOAuthResponse {
    @SerializedName(value = "register")
    private boolean shouldRegister;
    @SerializedName(value = "profile_pic")
    private String userImage;
    @SerializedName(value = "user_info")
    private User userInfo;

    public boolean shouldRegister() {
        return shouldRegister;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getLoginType() {
        if (userInfo != null && userInfo.getOAuthAuthority() != null) {
            return userInfo.getOAuthAuthority();
        } else {
            return "";
        }
    }

    public User getUser() {
        return userInfo;
    }

    public String getUserEmail() {
        if (userInfo != null && userInfo.getEmail() != null) {
            return userInfo.getEmail();
        } else {
            return "";
        }
    }

    public String getUserFirstName() {
        if (userInfo != null && userInfo.getFirstName() != null) {
            return userInfo.getFirstName();
        } else {
            return "";
        }
    }

    public String getUserLastName() {
        if (userInfo != null && userInfo.getLastName() != null) {
            return userInfo.getLastName();
        } else {
            return "";
        }
    }

    /**
     * Returns "" only when no user info arrived; the authority id itself is passed through as
     * getOAuthAuthorityId returns it, without the null fallback the other getters apply.
     */
    public String getUserId() {
        return userInfo == null ? "" : userInfo.getOAuthAuthorityId();
    }
}
