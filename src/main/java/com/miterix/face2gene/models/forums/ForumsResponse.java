/*
 * Wraps the forums array of a server reply for Gson; getForums returns null if the JSON lacked
 * that key.
 */
package com.miterix.face2gene.models.forums;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ForumsResponse {
    @SerializedName("forums")
    ArrayList<Forum> forums;

    public ArrayList<Forum> getForums() {
        return forums;
    }
}
