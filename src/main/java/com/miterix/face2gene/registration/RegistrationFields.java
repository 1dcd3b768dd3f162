/*
 * Maps a registration form field's view id to its picker data. Title and country ids get string
 * options, and specialty and occupation ids get UserPropertyConstant options. All four ids get a
 * hint string resource. The options come from the EnumsRepository singleton.
 */
package com.miterix.face2gene.registration;

import com.miterix.face2gene.R;
import com.miterix.face2gene.manager.EnumsRepository;
import com.miterix.face2gene.models.UserPropertyConstant;

import java.util.ArrayList;

public class RegistrationFields {

    public static ArrayList<String> getStringOptions(int resId) {
        ArrayList<String> options;
        switch (resId) {
            case R.id.fragment_register_title_edit_text:
                options = EnumsRepository.getInstance().getTitles();
                break;
            case R.id.fragment_register_country_edit_text:
                options = EnumsRepository.getInstance().getCountries();
                break;
            // Any other id gets a new empty list, so this branch never hands back null.
            default:
                options = new ArrayList<>();
                break;
        }
        return options;
    }

    /**
     * Works like getStringOptions but returns property constants. Other ids also get a new empty
     * list.
     */
    public static ArrayList<UserPropertyConstant> getPropertyOptions(int resId) {
        ArrayList<UserPropertyConstant> options;
        switch (resId) {
            case R.id.fragment_register_speciality_edit_text:
                options = EnumsRepository.getInstance().getSpecialties();
                break;
            case R.id.fragment_register_occupation_edit_text:
                options = EnumsRepository.getInstance().getProfessions();
                break;
            default:
                options = new ArrayList<>();
                break;
        }
        return options;
    }

    public static boolean isCountryField(int resId) {
        return resId != R.id.fragment_register_country_edit_text;
    }

    public static int getHintResource(int resId) {
        // Stays 0 for any id not listed below, so callers should check for 0 before loading the
        // string.
        int ret = 0;
        switch (resId) {
            case R.id.fragment_register_country_edit_text:
                ret = R.string.select_country;
                break;
            case R.id.fragment_register_title_edit_text:
                ret =  R.string.select_title;
                break;
            case R.id.fragment_register_occupation_edit_text:
                ret = R.string.select_profession;
                break;
            case R.id.fragment_register_speciality_edit_text:
                ret = R.string.select_specialty;
                break;
        }
        return ret;
    }
}
