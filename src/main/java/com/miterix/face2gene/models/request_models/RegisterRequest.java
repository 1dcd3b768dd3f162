/*
 * Request body for creating an account. It combines the user's form entries with device details
 * read from ClientInfo when the object is built. The shorter constructor is for plain email
 * sign-up and leaves the oauth fields null. The longer one chains to it and then sets the oauth
 * login type and id.
 */
package com.miterix.face2gene.models.request_models;

import com.miterix.face2gene.login.ClientInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RegisterRequest {

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    @SerializedName("first_name")
    private String first_name;

    @SerializedName("last_name")
    private String last_name;

    @SerializedName("institution")
    private String institution;

    @SerializedName("specialities")
    private ArrayList<String> specialities;

    @SerializedName("professions")
    private ArrayList<String> professions;

    @SerializedName("title")
    private String title;

    @SerializedName("country")
    private String country;

    @SerializedName("promo_code")
    private String promo_code;

    @SerializedName("ip")
    private String ip;

    @SerializedName("screenHeight")
    private String screenHeight;

    @SerializedName("screenWidth")
    private String screenWidth;

    @SerializedName("userAgent")
    private String userAgent;

    @SerializedName("device")
    private String device;

    @SerializedName("push_notifications_token")
    private String push_notifications_token;

    @SerializedName("service")
    private String service;

    @SerializedName("accepted_tos")
    private String acceptedTos;

    @SerializedName("oauthType")
    private String oauthType;

    @SerializedName("oauthId")
    private String oauthId;

    public RegisterRequest(String email, String password, String first_name, String last_name, String institution, ArrayList<String> specialities, ArrayList<String> professions, String title, String country, String promo_code, boolean isTermsOfServiceAccepted) {
        this.email = email;
        this.password = password;
        this.first_name = first_name;
        this.last_name = last_name;
        this.institution = institution;
        this.specialities = specialities;
        this.professions = professions;
        this.title = title;
        this.country = country;
        this.promo_code = promo_code;
        // Device data is read once, during construction, so the push token and other values are
        // those present at that moment; a token that arrives later is not picked up.
        this.ip = ClientInfo.getIpAddress();
        this.screenHeight = ClientInfo.getScreenHeight();
        this.screenWidth = ClientInfo.getScreenWidth();
        // The userAgent key receives the OS version.
        this.userAgent = ClientInfo.getOsVersion();
        this.device = ClientInfo.getDeviceModel();
        this.push_notifications_token = ClientInfo.getPushToken();
        this.service = ClientInfo.getPushProvider();
        // Terms acceptance is sent as the string "1" or "0", not as a JSON boolean.
        this.acceptedTos = isTermsOfServiceAccepted ? "1" : "0";

        // Null here means Gson, by default, leaves the oauth keys out for plain sign-up.
        this.oauthType = null;
        this.oauthId = null;
    }

    public RegisterRequest(String email, String password, String first_name, String last_name, String institution, ArrayList<String> specialities, ArrayList<String> professions, String title, String country, String promo_code, boolean isTermsOfServiceAccepted, String loginType, String oauthId) {
        // Chaining fills all the device fields first; the two oauth fields are then overwritten.
        this(email, password, first_name, last_name, institution, specialities, professions, title, country, promo_code, isTermsOfServiceAccepted);

        this.oauthType = loginType;
        this.oauthId = oauthId;
    }
}
