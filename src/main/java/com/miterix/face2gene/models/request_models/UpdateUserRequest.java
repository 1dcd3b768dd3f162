/*
 * Request body that Gson serialises with snake_case keys, filled from a user form view model and
 * then given its remaining preference fields through the setters. The form constructor copies the
 * profile fields and converts the selected specialities and professions to property id lists. The
 * email preference, default department and terms acceptance are never set by either constructor. A
 * caller sets only the ones it needs.
 */
package com.miterix.face2gene.models.request_models;

import com.miterix.face2gene.viewmodel.UserFormViewModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpdateUserRequest {

    @SerializedName("email_pref")
    private Boolean emailPref;

    @SerializedName("default_department")
    private String defaultDepartment;

    @SerializedName("accepted_tos")
    private String acceptedTos;

    @SerializedName("email")
    private String email;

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

    /**
     * Leaves every field null, so a caller can build a request that carries only the values it
     * sets through the setters.
     */
    public UpdateUserRequest() {
    }

    public UpdateUserRequest(UserFormViewModel registerViewModel) {
        email = registerViewModel.getEmail();
        first_name = registerViewModel.getFirstName();
        last_name = registerViewModel.getLastName();
        institution = registerViewModel.getInstitution();
        // Specialities and professions are sent as the id lists returned by toPropertyIds, not as
        // the form's own objects.
        specialities = registerViewModel.toPropertyIds(registerViewModel.getSpecialities());
        professions = registerViewModel.toPropertyIds(registerViewModel.getProfessions());
        title = registerViewModel.getTitle();
        country = registerViewModel.getCountry();
    }

    public void setEmailPref(Boolean emailPref) {
        this.emailPref = emailPref;
    }

    public void setDefaultDepartment(String defaultDepartment) {
        this.defaultDepartment = defaultDepartment;
    }

    /**
     * Takes a primitive boolean but stores the string "1" for true and "0" for false, so the JSON
     * value is a string rather than a JSON boolean.
     */
    public void setAcceptedTos(boolean acceptedTos) {
        this.acceptedTos = acceptedTos ? "1" : "0";
    }
}
