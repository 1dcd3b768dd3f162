/*
 * Backs the registration form with a private User: the constructor copies the given user in, the
 * bound getters and setters edit only that copy, and saveUser writes it onto the UserManager's
 * current user. Data binding reads one error getter per field, and each getter rebuilds its
 * message from string resources on every call. A server-reported email error comes in through
 * setServerErrorResId and outranks the local email check until the address changes. The two
 * touch-listener factories stop typing in selection fields and open a searchable picker instead;
 * single choices go into the EditText text, and list choices are also stored on the copy.
 */
package com.miterix.face2gene.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.api.API;
import com.miterix.face2gene.fragments.clinic.SearchableSelectFragment;
import com.miterix.face2gene.image.CommonUtils;
import com.miterix.face2gene.image.TextSpans;
import com.miterix.face2gene.listeners.StringListener;
import com.miterix.face2gene.listeners.UserPropertyListener;
import com.miterix.face2gene.manager.UserManager;
import com.miterix.face2gene.models.User;
import com.miterix.face2gene.models.UserPropertyConstant;
import com.miterix.face2gene.registration.RegistrationFields;

import java.util.ArrayList;

/**
 * View model behind the registration form. It holds its own User copy and the two password fields,
 * and gives data binding one error string per field. Each error getter returns null when the field
 * passes or when validation is switched off.
 */
public class UserFormViewModel extends BaseObservable {

    /**
     * The passwords are kept only here, not on the User, so saveUser never carries them over. They
     * start empty so the length checks below never see null.
     */
    protected String password = "";
    protected String confirmPassword = "";

    static int DEFAULT_UI = -1;
    protected API api = Face2GeneApplication.getApiService();
    /**
     * Starts true, so a new form reports every empty field at once unless the caller switches
     * validation off first.
     */
    private boolean validationEnabled = true;
    /**
     * Never reassigned in this class; it is protected, so the null guards in the getters and
     * setters only come into play if a subclass clears it.
     */
    protected User user = new User();
    /**
     * Resource id of an email error reported by the server. Any value not above zero, such as -1,
     * means there is none.
     */
    private int serverErrorResId = -1;

    /**
     * Copies the fields of uu into a new User, so edits here leave the caller's object alone until
     * saveUser. Both lists are copied into new ArrayLists. A null uu leaves every field as a new
     * User has it.
     */
    public UserFormViewModel(User uu) {
        super();
        if (uu != null) {
            this.user.setFirstName(uu.getFirstName());
            this.user.setLastName(uu.getLastName());
            this.user.setEmail(uu.getEmail());
            this.user.setTitle(uu.getTitle());
            // The lists are copied, so adding or removing entries here leaves uu's lists alone,
            // but the UserPropertyConstant objects in them are shared; uu's lists must not be
            // null, because ArrayList's copy constructor throws on null.
            this.user.setProfessions(new ArrayList<UserPropertyConstant>(uu.getProfessions()));
            this.user.setSpecialities(new ArrayList<>(uu.getSpecialities()));
            this.user.setCountry(uu.getCountry());
            this.user.setInstitute(uu.getInstitute());
            this.user.setPhoneNumber(uu.getPhoneNumber());
        }
    }

    /**
     * Writes the edited values onto the current user from UserManager. It does nothing when there
     * is no current user, and the passwords are never written.
     */
    public void saveUser() {
        // The current user is looked up when saveUser runs, not when the form was built, so the
        // values go to whoever is current at that moment.
        User modelUser = UserManager.getCurrentUser();
        if (modelUser != null) {
            modelUser.setFirstName(getFirstName());
            modelUser.setLastName(getLastName());
            modelUser.setEmail(getEmail());
            modelUser.setTitle(getTitle());
            modelUser.setProfessions(getProfessions());
            modelUser.setSpecialities(getSpecialities());
            modelUser.setCountry(getCountry());
            modelUser.setInstitute(getInstitution());
            // Read straight from the copy because this class has no phone getter or setter, so the
            // number saved is always the one copied in by the constructor.
            modelUser.setPhoneNumber(user.getPhoneNumber());
        }
    }

    public String getFirstName() {
        // Every plain getter and setter follows this guard: with no user, getters give an empty
        // string or a new empty list and setters do nothing, so bindings never see an exception
        // from a missing user.
        return user == null ? "" : user.getFirstName();
    }

    public String getLastName() {
        return user == null ? "" : user.getLastName();
    }

    public String getEmail() {
        return user == null ? "" : user.getEmail();
    }

    /**
     * Bindable so a layout can read the flag alongside the error strings.
     */
    @Bindable
    public boolean isValidationEnabled() {
        return validationEnabled;
    }

    /**
     * An empty name and a one-letter name give different messages, and two letters or more pass.
     * getFirstName() must not return null, or length() throws.
     */
    @Bindable
    public String getFirstNameError() {
        if (!validationEnabled) {
            return null;
        }
        // The null test comes first so the || stops before getFirstName() is read; every error
        // getter below uses the same order.
        if (user == null || user.getFirstName().length() == 0) {
            // The message is loaded from resources on each call, so it follows the app's current
            // configuration.
            return Face2GeneApplication.getAppContext().getString(R.string.register_error_first_name);
        }
        if (user.getFirstName().length() == 1) {
            return Face2GeneApplication.getAppContext().getString(R.string.register_error_first_name_too_short);
        }
        return null;
    }

    @Bindable
    public String getLastNameError() {
        if (!validationEnabled) {
            return null;
        }
        if (user==null || user.getLastName().length() == 0) {
            return Face2GeneApplication.getAppContext().getString(R.string.register_error_last_name);
        }
        if (user.getLastName().length() == 1) {
            return Face2GeneApplication.getAppContext().getString(R.string.register_error_last_name_too_short);
        }
        return null;
    }

    @Bindable
    public String getEmailError() {
        if (!validationEnabled) {
            return null;
        }
        // A server-reported error takes priority over the local format check. It stays until
        // setEmail clears it or setServerErrorResId replaces it.
        if (serverErrorResId > 0) {
            return Face2GeneApplication.getAppContext().getString(serverErrorResId);
        }
        // An empty address stops at the length test and isValidEmail is not called; both failures
        // give the same message.
        if ((user==null || user.getEmail().length() == 0) || !CommonUtils.isValidEmail(user.getEmail())) {
            return Face2GeneApplication.getAppContext().getString(R.string.register_error_email);
        }
        return null;
    }

    @Bindable
    public String getPasswordError() {
        if (!validationEnabled) {
            return null;
        }
        // Empty and badly formed passwords share one message.
        if (password.length() == 0 || !CommonUtils.isValidPassword(password)) {
            return Face2GeneApplication.getAppContext().getString(R.string.register_error_password);
        }
        return null;
    }

    @Bindable
    public String getConfirmPasswordError() {
        if (!validationEnabled) {
            return null;
        }
        // Emptiness is checked first, so an empty confirmation shows its own message instead of
        // the mismatch one.
        if (confirmPassword.length() == 0) {
            return Face2GeneApplication.getAppContext().getString(R.string.register_error_confirm_password);
        }
        // String.equals is exact, so "Secret1" and "secret1 " do not match; the confirmation is
        // never run through isValidPassword itself, only compared with the password.
        if (!password.equals(confirmPassword)) {
            return Face2GeneApplication.getAppContext().getString(R.string.register_error_passwords_not_match);
        }
        return null;
    }

    @Bindable
    public String getProfessionError() {
        if (!validationEnabled) {
            return null;
        }
        // Any one chosen entry passes; the list must not be null, or size() throws.
        if (user==null || user.getProfessions().size() == 0) {
            return Face2GeneApplication.getAppContext().getString(R.string.register_error_profession);
        }
        return null;
    }

    @Bindable
    public String getSpecialityError() {
        if (!validationEnabled) {
            return null;
        }

        if (user==null || user.getSpecialities().size() == 0) {
            return Face2GeneApplication.getAppContext().getString(R.string.register_error_speciality);
        }
        return null;
    }

    @Bindable
    public String getCountryError() {
        if (!validationEnabled) {
            return null;
        }
        // Only emptiness is checked, so a country or institution of a single space, length 1,
        // passes.
        if (user== null || user.getCountry().length() == 0) {
            return Face2GeneApplication.getAppContext().getString(R.string.register_error_country);
        }
        return null;
    }

    @Bindable
    public String getInstitutionError() {
        if (!validationEnabled) {
            return null;
        }
        if (user==null || user.getInstitute().length() == 0) {
            return Face2GeneApplication.getAppContext().getString(R.string.register_error_work_institution);
        }
        return null;
    }

    /**
     * Stores the server error and refreshes the email error binding so getEmailError shows it at
     * once. A value not above zero clears it.
     */
    public void setServerErrorResId(int resId){
        serverErrorResId = resId;
        // binding id of the email error
        notifyPropertyChanged(41);
    }

    public String getInstitution() {
        return user == null ? "" : user.getInstitute();
    }

    public String getTitle() {
        return user == null ? "" : user.getTitle();
    }

    public ArrayList<UserPropertyConstant> getProfessions() {
        // The fallback list is a new object on each call, so anything added to it is not kept.
        return user == null ? new ArrayList<>() : user.getProfessions();
    }

    public ArrayList<UserPropertyConstant> getSpecialities() {
        return user == null ? new ArrayList<>() : user.getSpecialities();
    }

    public String getProfessionNames() {
        // Joins the titles in list order with TextSpans.joinList, the same text the multi-select
        // listener writes into its field.
        return user == null ? "" : TextSpans.joinList(toTitles(user.getProfessions()));
    }

    public String getSpecialityNames() {
        return user == null ? "" : TextSpans.joinList(toTitles(user.getSpecialities()));
    }

    public String getCountry() {
        return user == null ? "" : user.getCountry();
    }

    public void setFirstName(String firstName) {
        // No setter here notifies bindings, so the error strings are recomputed only when their
        // properties are next refreshed.
        if (user != null) user.setFirstName(firstName);
    }

    public void setLastName(String lastName) {
        if (user != null) user.setLastName(lastName);
    }

    /**
     * A new address drops any server error, which referred to the previous address.
     */
    public void setEmail(String email) {
        if (user != null) {
            // The server error is cleared on every call, even when the new address equals the old
            // one, and before the address is stored.
            serverErrorResId=-1;
            user.setEmail(email);
        }
    }

    /**
     * Bindings are not notified here. The error getters see the new flag only when their
     * properties are next refreshed.
     */
    public void setValidationEnabled(boolean validationEnabled) {
        this.validationEnabled = validationEnabled;
    }

    public void setInstitution(String institution) {
        if (user != null) user.setInstitute(institution);
    }

    public void setTitle(String title) {
        if (user != null) user.setTitle(title);
    }

    public void setProfessions(ArrayList<UserPropertyConstant> professions) {
        // The given list object is passed on without copying here; the multi-select listener hands
        // the picker's result list straight to this setter.
        if (user != null) user.setProfessions(professions);
    }

    public void setSpecialities(ArrayList<UserPropertyConstant> specialities) {
        if (user != null) user.setSpecialities(specialities);
    }

    public void setCountry(String country) {
        if (user != null) user.setCountry(country);
    }

    /**
     * On finger lift, opens a searchable single-choice picker and writes the chosen string into
     * the field. The options and hint come from RegistrationFields, keyed by the view id. The view
     * must be an EditText inside an AppCompatActivity, or the casts throw.
     */
    public View.OnTouchListener createSingleSelectTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                // Only ACTION_UP opens the picker, so one tap opens one picker rather than one for
                // the press and another for the release.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    String hint = view.getContext().getResources()
                            .getString(RegistrationFields.getHintResource(view.getId()));
                    // The view id is the only key for the options, the hint and the last flag,
                    // which tells the picker whether this is the country field.
                    SearchableSelectFragment fragment =
                            SearchableSelectFragment.newSingleChoiceInstance(
                                    RegistrationFields.getStringOptions(view.getId()),
                                    hint, 0, 0,
                                    RegistrationFields.isCountryField(view.getId()));

                    fragment.setListener(new StringListener() {
                        @Override
                        public void onValueSelected(String value) {
                            ((EditText) view).setText(value);
                        }
                    });
                    // Both listener kinds show their picker under the same fragment tag.
                    fragment.show(((AppCompatActivity) view.getContext()).getSupportFragmentManager(), "SearchableSelectFragment");
                }
                // Returning true consumes every touch event, so the EditText's own touch handling
                // does not run and only the picker edits the field.
                return true;
            }
        };
    }

    /**
     * Multi-choice variant that preselects the field's current list. On confirmation it stores the
     * new list on the user and shows the joined titles in the field.
     */
    public View.OnTouchListener createMultiSelectTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    final String hint = view.getContext().getResources()
                            .getString(RegistrationFields.getHintResource(view.getId()));
                    // Options are UserPropertyConstant objects rather than strings, so each choice
                    // keeps its id and title together.
                    ArrayList<UserPropertyConstant> options = RegistrationFields.getPropertyOptions(view.getId());

                    // Passing the current list makes the picker open with the existing choices
                    // marked; for occupation and speciality it is the model's own list object.
                    ArrayList<UserPropertyConstant> selectedList = getSelectedListForView(view.getId());
                    // Read once per touch and captured as final, so the rule in force when the
                    // picker opened is the one applied to its result.
                    final boolean emptyAllowed = isEmptyAllowed(view.getId());

                    SearchableSelectFragment fragment =
                            SearchableSelectFragment.newMultipleChoiceInstance(
                                    options, selectedList,
                                    hint, 0, 0, true);

                    fragment.setMultiSelectListener(new UserPropertyListener() {
                        @Override
                        public void onPropertiesLoaded(ArrayList<UserPropertyConstant> userPropertyConstants) {
                            // An empty choice is refused with a toast, and the previous selection
                            // and field text are kept.
                            if (userPropertyConstants.size() == 0 && !emptyAllowed) {
                                // The message is formatted with the field's hint, so it names the
                                // field that was left empty.
                                Toast.makeText(Face2GeneApplication.getInstance(),
                                        view.getContext().getString(R.string.user_field_cannot_be_empty,
                                                hint),
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The list is stored before the text is set, so anything reacting to
                            // the text change already sees the new selection.
                            setSelectedListForView(view.getId(), userPropertyConstants);
                            ((EditText)view).setText(TextSpans.joinList(toTitles(userPropertyConstants)));
                        }
                    });
                    fragment.show(((AppCompatActivity) view.getContext()).getSupportFragmentManager(), "SearchableSelectFragment");
                }
                // Consumes every event for the same reason as the single-choice listener, so the
                // field is never typed into.
                return true;
            }
        };
    }

    /**
     * Maps each entry to its property id, keeping the order. An empty input gives an empty list.
     */
    public ArrayList<String> toPropertyIds(ArrayList<UserPropertyConstant> userPropertyConstants) {
        ArrayList<String> ids = new ArrayList<>();
        // Example: two constants with ids "a" and "b" give ["a", "b"]; a null list throws as soon
        // as the loop starts.
        for (UserPropertyConstant userPropertyConstant : userPropertyConstants) {
            ids.add(userPropertyConstant.getPropertyId());
        }
        return ids;
    }

    /**
     * Like toPropertyIds but collects display titles. These feed the joined text shown in the
     * multi-select fields.
     */
    public static ArrayList<String> toTitles(ArrayList<UserPropertyConstant> userPropertyConstants) {
        ArrayList<String> ids = new ArrayList<>();
        // Static, so it needs no instance; getProfessionNames, getSpecialityNames and the
        // multi-select listener all build their text through it.
        for (UserPropertyConstant userPropertyConstant : userPropertyConstants) {
            ids.add(userPropertyConstant.getPropertyTitle());
        }
        return ids;
    }

    // None of the multi-select fields may be left empty.
    private boolean isEmptyAllowed(int id) {
        return false;
    }

    /**
     * Only the occupation and speciality fields have lists. Any other id gets a new empty list, so
     * nothing is preselected.
     */
    private ArrayList<UserPropertyConstant> getSelectedListForView(int id) {
        switch (id) {
            case R.id.fragment_register_occupation_edit_text:
                return getProfessions();
            case R.id.fragment_register_speciality_edit_text:
                return getSpecialities();
        }
        // The returned list is held nowhere else, so nothing done to it reaches the model.
        return new ArrayList<>();
    }

    /**
     * Ids other than the two list fields are ignored, so selections from other views are not
     * stored.
     */
    private void setSelectedListForView(int id, ArrayList<UserPropertyConstant> selectedList) {
        if (id == R.id.fragment_register_occupation_edit_text) {
            // Goes through the public setters, so the null-user guard applies here as well.
            setProfessions(selectedList);
        } else if (id == R.id.fragment_register_speciality_edit_text) {
            setSpecialities(selectedList);
        }
    }
}
