/*
 * Gson model of one syndrome photo, holding its ids, comments and an attribution read from the key
 * acknowledg. The class is read-only, with getters only.
 */
package com.miterix.face2gene.models;

import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyndromePhoto implements Serializable {

    private static final long serialVersionUID = 1905530493596840536L;

    @SerializedName("comments")
    private String comments;
    @SerializedName("acknowledg")
    private String imageAttribution;
    @SerializedName("idperm")
    private String idperm;
    @SerializedName("idphoto")
    private String idphoto;
    @SerializedName("idsynd")
    private String idsynd;

    public String getIdphoto() {
        // A missing photo id is reported to Crashlytics as a non-fatal exception that carries the
        // syndrome id. The method then returns "" so callers never receive null.
        if (this.idphoto == null) {
            Crashlytics.logException(
                    new Exception("Got null on idphoto got syndrome:" + idsynd));
        }
        return this.idphoto == null ? "" : this.idphoto;
    }

    public String getIdsynd() {
        return idsynd;
    }

    public String getComments() {
        return comments;
    }

    public String getIdperm() {
        return idperm;
    }

    public String getImageAttribution() {
        return imageAttribution;
    }
}
