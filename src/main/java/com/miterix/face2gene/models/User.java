/*
 * Gson model of the signed-in user profile. It holds identity, contact, location, profession and
 * speciality lists, settings, teams, the terms-of-service flag and nested detail objects, and it
 * can be stored through Java serialization. Several getters turn missing values into defaults: an
 * empty string, an empty list, false or DEACTIVATED_USER. Most other getters return the raw field,
 * which can be null.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User implements Serializable {

    /**
     * The value getUserId returns when user_id is absent.
     */
    public static final int DEACTIVATED_USER = -1;

    private static final long serialVersionUID = -7141197948552493354L;

    @SerializedName("activated")
    private Integer activated;

    @SerializedName("hmac_digest")
    private String HMACDigest;

    @SerializedName("case_count")
    private CaseCount caseCount;

    @SerializedName("updated")
    private String updated;

    @SerializedName("notification_count")
    private NotificationData notificationCount;

    @SerializedName("user_details")
    private UserDetails userDetails;

    @SerializedName("user_setting")
    private UserSetting userSetting;

    @SerializedName("intercom_settings")
    private HashMap<String, String> intercomSettings;

    @SerializedName("id")
    private String oAuthAuthorityId;

    @SerializedName("type")
    private String oAuthAuthority;

    @SerializedName("configuration")
    private AppConfiguration appConfiguration;

    @SerializedName("default_department")
    private String default_department;

    @SerializedName("only_polling")
    private Boolean onlyPolling;

    @SerializedName("teams")
    private List<Team> teams;

    @SerializedName("targeted_user")
    private Boolean targetedUser;

    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("lmd_state")
    private Integer lmdState;
    @SerializedName("state")
    private String state;
    @SerializedName("country")
    private String country;
    @SerializedName("lastCountry")
    private String lastCountry;
    @SerializedName("institution")
    private String institution;
    @SerializedName("title")
    private String title;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("email")
    private String email;
    @SerializedName("length_nit")
    private String lengthUnit;
    @SerializedName("weight_unit")
    private String weightUnit;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("specialities")
    private ArrayList<UserPropertyConstant> specialities;
    @SerializedName("professions")
    private ArrayList<UserPropertyConstant> professions;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("accepted_tos")
    private String acceptedTos;    // "1" denotes the TOS has been accepted by the user.
    @SerializedName("latest_viewed_tutorial")
    private String latestViewedTutorial;
    @SerializedName("lmd_expires")
    private String lmdExpires;
    @SerializedName("feature_terminology")
    private String featureTerminology;

    @SerializedName("use_roles")
    private List<String> userRoles;

    @SerializedName("email_pref")
    private Boolean emailPref;

    @SerializedName("last_login_at")
    private String lastLoginAt;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("registration_number")
    private String registrationNumber;

    @SerializedName("badges")
    private List<Object> badges;

    /**
     * Has no SerializedName, so Gson handles it under its field name. It is set locally through
     * setRegisteringUser rather than read from server keys.
     */
    private boolean isRegisteringUser;

    /**
     * Replaces a null field with false on first call and stores it. After any call, the field and
     * any later serialization hold false instead of null.
     */
    public Boolean isOnlyPolling() {
        if (onlyPolling == null) {
            onlyPolling = false;
        }

        return onlyPolling;
    }

    public String getHMACDigest() {
        return HMACDigest;
    }

    /**
     * Unboxes the id and returns -1 when user_id was absent, so callers never hit a null-unboxing
     * exception.
     */
    public int getUserId() {
        return this.userId == null ? DEACTIVATED_USER : this.userId;
    }

    /**
     * Null becomes "". The same pattern applies to first name, last name, institution and country.
     */
    public String getEmail() {
        return this.email == null ? "" : this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirstName() {
        return this.firstName == null ? "" : this.firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return this.lastName == null ? "" : this.lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * When the field is null, each call returns a fresh empty list that is not stored. Adding to
     * that list therefore leaves this user unchanged, while adding to a non-null result changes
     * the user's own list.
     */
    public ArrayList<UserPropertyConstant> getProfessions() {
        return this.professions == null ? new ArrayList<UserPropertyConstant>() : this.professions;
    }

    public void setProfessions(ArrayList<UserPropertyConstant> professions) {
        this.professions = professions;
    }

    /**
     * Same fallback as getProfessions: a new, unstored empty list when the field is null.
     */
    public ArrayList<UserPropertyConstant> getSpecialities() {
        return this.specialities == null ? new ArrayList<UserPropertyConstant>() :
                this.specialities;
    }

    public void setSpecialities(ArrayList<UserPropertyConstant> specialities) {
        this.specialities = specialities;
    }

    /**
     * Reads and writes the institution field, which the JSON key institution fills.
     */
    public String getInstitute() {
        return this.institution == null ? "" : this.institution;
    }

    public void setInstitute(String institution) {
        this.institution = institution;
    }

    public String getState() {
        return state;
    }

    public void setState(String userLocation) {
        state = userLocation;
    }

    public String getCountry() {
        return this.country == null ? "" : this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public UserDetails getUserDetails() {
        return this.userDetails;
    }

    // A missing preference counts as off
    public boolean getEmailPref() {
        return this.emailPref != null && this.emailPref;
    }

    public void setEmailPref(boolean emailPref) {
        this.emailPref = emailPref;
    }

    public UserSetting getUserSetting() {
        return this.userSetting;
    }

    public Map<String, Object> getIntercomSettings() {
        // Returns a read-only view typed with Object values, so callers cannot modify the settings
        // through it. intercomSettings must be non-null, because wrapping null throws
        // NullPointerException.
        return Collections.unmodifiableMap(intercomSettings);
    }

    public NotificationData getNotificationCount() {
        return this.notificationCount;
    }

    public String getOAuthAuthorityId() {
        return this.oAuthAuthorityId;
    }

    public String getOAuthAuthority() {
        return this.oAuthAuthority;
    }

    public AppConfiguration getAppConfiguration() {
        return appConfiguration;
    }

    public List<Team> getTeams() {
        return teams;
    }

    public boolean getAcceptedTos() {
        // True only for the exact string "1". Null, "0", "true" and "01" all give false.
        return acceptedTos != null && acceptedTos.equals("1");
    }

    public boolean isRegisteringUser() {
        return isRegisteringUser;
    }

    public void setRegisteringUser(boolean registeringUser) {
        isRegisteringUser = registeringUser;
    }
}
