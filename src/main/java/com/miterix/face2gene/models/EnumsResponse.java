/*
 * Gson-mapped lookup lists, split into user constants and case constants. User constants cover
 * countries, titles, professions, specialties and non-healthcare options; case constants cover
 * ethnicities and inheritance modes. The public getters flatten the two nested groups and return a
 * new empty list when a whole group is missing. Inside UserConstants, each getter also swaps a
 * missing list for a stored empty one. CaseConstants returns its lists as parsed, so ethnicities
 * and inheritance modes can still come back null.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EnumsResponse {

    @SerializedName("user_constants")
    private UserConstants userConstants;

    @SerializedName("case_constants")
    private CaseConstants caseConstants;

    /**
     * Each call returns a fresh empty list when case_constants is absent, so adding to that list
     * changes nothing held here.
     */
    public ArrayList<String> getEthnicities() {
        return caseConstants != null ? caseConstants.getEthnicities() : new ArrayList<>();
    }

    public ArrayList<String> getInheritanceModes() {
        return caseConstants != null ? caseConstants.getInheritanceModes() : new ArrayList<>();
    }

    public ArrayList<String> getCountries() {
        return userConstants != null ? userConstants.getCountries() : new ArrayList<>();
    }

    public ArrayList<String> getTitles() {
        return userConstants != null ? userConstants.getTitles() : new ArrayList<>();
    }

    public ArrayList<UserPropertyConstant> getProfessions() {
        return userConstants != null ? userConstants.getProfessions() : new ArrayList<>();
    }

    public ArrayList<UserPropertyConstant> getSpecialties() {
        return userConstants != null ? userConstants.getSpecialties() : new ArrayList<>();
    }

    public ArrayList<NotHealthCareRegisterOption> getNotHealthCare(){
        return userConstants != null ? userConstants.getNotHealthCare() : new ArrayList<>();
    }

    /**
     * Holds the case_constants object, and its getters hand back the parsed lists unchanged.
     */
    private class CaseConstants {

        @SerializedName("ethnicities")
        private ArrayList<String> ethnicities;

        @SerializedName("inheritance_modes")
        private ArrayList<String> inheritanceModes;

        ArrayList<String> getEthnicities() {
            return ethnicities;
        }

        ArrayList<String> getInheritanceModes() {
            return inheritanceModes;
        }
    }

    /**
     * Holds the user_constants object. Its JSON keys professionsDictionary, specialitiesDictionary
     * and notHealthcare differ from the field names.
     */
    private class UserConstants {
        @SerializedName("professionsDictionary")
        private ArrayList<UserPropertyConstant> professions;
        @SerializedName("titles")
        private ArrayList<String> titles;
        @SerializedName("countries")
        private ArrayList<String> countries;
        @SerializedName("specialitiesDictionary")
        private  ArrayList<UserPropertyConstant> specialties;
        @SerializedName("notHealthcare")
        private  ArrayList<NotHealthCareRegisterOption> notHealthCare;
        /**
         * Replaces a missing list with an empty one and keeps it, so later calls return the same
         * instance and edits to it persist.
         */
        ArrayList<UserPropertyConstant> getProfessions() {
            if (professions == null) {
                professions = new ArrayList<>();
            }
            return professions;
        }

        ArrayList<String> getTitles() {
            if (titles == null) {
                titles = new ArrayList<>();
            }
            return titles;
        }

        ArrayList<String> getCountries() {
            if (countries == null) {
                countries = new ArrayList<>();
            }
            return countries;
        }

        ArrayList<UserPropertyConstant> getSpecialties() {
            if (specialties == null) {
                specialties = new ArrayList<>();
            }
            return specialties;
        }

        public ArrayList<NotHealthCareRegisterOption> getNotHealthCare() {
            if (notHealthCare == null) {
                notHealthCare = new ArrayList<>();
            }
            return notHealthCare;
        }
    }
}
