/*
 * Holds one user's agreement with a forum comment, filled from JSON by Gson. Only the user id can
 * be set, through the constructor, and only the user id has a getter.
 */
package com.miterix.face2gene.models.forums;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AgreeingUser implements Serializable{

    private static final long serialVersionUID = 3972776638152185360L;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("user_display_name")
    private String userDisplayName;

    @SerializedName("agree_at")
    private String agreedAt;

    public AgreeingUser(int id) {
        userId = id;
    }

    public int getUserId() {
        return userId;
    }
}
