/*
 * Model for a profile-editing form that saves as the user edits. It wraps the setters and error
 * getters of UserFormViewModel. Title changes are always submitted, while profession, speciality
 * and country changes are submitted only when their own error getter returns null. Text fields
 * submit through the editor action listener, which checks that one field's error by view id and
 * shows it on the enclosing TextInputLayout. submitIfValid checks every field before submitting
 * with a screen, and every path goes through SettingsTabWrapperFragment.resetAndSubmit with this
 * model.
 */
package com.miterix.face2gene.viewmodel;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.BaseActivity;
import com.miterix.face2gene.fragments.clinic.SettingsTabWrapperFragment;
import com.miterix.face2gene.image.ApiUrls;
import com.miterix.face2gene.listeners.MainScreenView;
import com.miterix.face2gene.models.User;
import com.miterix.face2gene.models.UserPropertyConstant;

import java.util.ArrayList;

public class ProfileViewModel extends UserFormViewModel {

    public ProfileViewModel(User user) {
        super(user);
    }

    public String getDefaultCountry(){
        return ApiUrls.getUserProfileImageUrl();
    }
    /**
     * Returns an empty string when no user is set instead of reading through null.
     */
    public String getPhoneNumber() {
        return user == null ? "" : user.getPhoneNumber();
    }

    /**
     * Ignored when no user is set.
     */
    public void setPhoneNumber(String phoneNumber) {
        if (user != null) {
            user.setPhoneNumber(phoneNumber);
        }
    }

    /**
     * The title has no error check, so every change is submitted at once, with no screen.
     */
    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        SettingsTabWrapperFragment.resetAndSubmit(this, null);
    }

    /**
     * Submitted only when the new list leaves no profession error; an invalid list stays in the
     * model but is not sent.
     */
    @Override
    public void setProfessions(ArrayList<UserPropertyConstant> professions) {
        super.setProfessions(professions);
        if (getProfessionError() == null) {
            SettingsTabWrapperFragment.resetAndSubmit(this, null);
        }
    }

    @Override
    public void setSpecialities(ArrayList<UserPropertyConstant> specialities) {
        super.setSpecialities(specialities);
        if (getSpecialityError() == null) {
            SettingsTabWrapperFragment.resetAndSubmit(this, null);
        }
    }

    @Override
    public void setCountry(String country) {
        super.setCountry(country);
        if (getCountryError() == null) {
            SettingsTabWrapperFragment.resetAndSubmit(this, null);
        }
    }

    /**
     * Checks each field error in turn and returns at the first non-null one without showing it;
     * only when all seven are null is the form submitted with the given screen.
     */
    public void submitIfValid(MainScreenView screen) {
        if (getFirstNameError() != null) {
            return;
        }
        if (getLastNameError() != null) {
            return;
        }
        if (getEmailError() != null) {
            return;
        }
        if (getProfessionError() != null) {
            return;
        }
        if (getSpecialityError() != null) {
            return;
        }
        if (getCountryError() != null) {
            return;
        }
        if (getInstitutionError() != null) {
            return;
        }
        SettingsTabWrapperFragment.resetAndSubmit(this, screen);
    }

    /**
     * Returns a new listener on every call and handles only Next and Done. A field is submitted
     * when its error is null and the view is a TextInputEditText, and Done also hides the
     * keyboard, with the view's context cast to BaseActivity. Both actions return true to consume
     * the event; other actions return false so default handling runs.
     */
    public TextView.OnEditorActionListener getEditorActionListener() {
        return new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (validateField(v)) {
                        if (v instanceof TextInputEditText) {
                            SettingsTabWrapperFragment.resetAndSubmit(ProfileViewModel.this, (BaseActivity) v.getContext());
                        }
                    }
                    if (actionId == EditorInfo.IME_ACTION_DONE && v.getContext() != null) {
                        ((BaseActivity) v.getContext()).hideKeyboard();
                    }
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Returns true when the field has no error or its id is not mapped. If the grandparent is not
     * a TextInputLayout, the error text is not shown but false is still returned.
     */
    private boolean validateField(TextView editText) {
        String errorText = getSelectedListForView(editText.getId());
        if (errorText != null) {
            // The layout holds its field in a frame, and keeps itself out of accessibility.
            if (editText.getParent().getParent() instanceof TextInputLayout) {
                ((TextInputLayout) editText.getParent().getParent())
                        .setError(errorText);
            }
            return false;
        }
        return true;
    }

    /**
     * Maps an edit text id to its error getter; email is not mapped, so the email field and any
     * unknown id count as valid here.
     */
    private String getSelectedListForView(int id) {
        switch (id) {
            case R.id.fragment_register_country_edit_text:
                return getCountryError();
            case R.id.fragment_register_first_name_edit_text:
                return getFirstNameError();
            case R.id.fragment_register_institute:
                return getInstitutionError();
            case R.id.fragment_register_last_name_edit_text:
                return getLastNameError();
            case R.id.fragment_register_occupation_edit_text:
                return getProfessionError();
            case R.id.fragment_register_speciality_edit_text:
                return getSpecialityError();
            default:
        }
        return null;
    }
}
