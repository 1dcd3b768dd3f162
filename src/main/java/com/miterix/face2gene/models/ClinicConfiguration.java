/*
 * Serializable set of clinic switches plus a logo URL. Gson fills it from snake_case JSON keys,
 * and it exposes the values through read-only getters.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClinicConfiguration implements Serializable {

    /**
     * Kept fixed so that Java serialization of stored instances keeps matching this class.
     */
    private static final long serialVersionUID = 4314058400660162444L;

    /**
     * Primitive booleans stay false when their key is missing from the JSON.
     */
    @SerializedName("is_on")
    private boolean isOn;

    @SerializedName("doximity_login_on")
    private boolean doximityLoginOn;

    @SerializedName("session_timeout_on")
    private boolean sessionTimeoutOn;

    @SerializedName("logo_url")
    private String logoUrl;

    public boolean isOn() {
        return isOn;
    }

    public boolean isDoximityLoginOn() {
        return doximityLoginOn;
    }

    public boolean isSessionTimeoutOn() {
        return sessionTimeoutOn;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
