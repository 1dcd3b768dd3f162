/*
 * Drives a two-step registration form. Step one needs the terms accepted, valid names and email,
 * and a health care professional option; it then asks the server whether the email is taken, and
 * only for a free address sends leads and moves to step two. Step two checks the password, its
 * confirmation and the profile fields, then posts the registration with a hashed password, using
 * the OAuth endpoint when setLoginResponse supplied an id. Click listeners store the first failing
 * input layout id in focusedFieldId and notify the binding so the view can focus it. The
 * emailValidating and registering flags track the asynchronous calls.
 */
package com.miterix.face2gene.viewmodel;

import android.content.Intent;
import android.content.res.Resources;
import android.databinding.Bindable;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.LoginActivity;
import com.miterix.face2gene.analytics.AnalyticsUtils;
import com.miterix.face2gene.config.RequestHelper;
import com.miterix.face2gene.image.CommonUtils;
import com.miterix.face2gene.models.AnalyticsEvent;
import com.miterix.face2gene.models.LoginWithOAuthResponse;
import com.miterix.face2gene.models.NotHealthCareRegisterOption;
import com.miterix.face2gene.models.RestError;
import com.miterix.face2gene.models.User;
import com.miterix.face2gene.models.ValidateEmail;
import com.miterix.face2gene.models.request_models.RegisterRequest;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterViewModel extends UserFormViewModel {

    /**
     * Step one stops while this is null.
     */
    private NotHealthCareRegisterOption registrationOption;
    private String promoCode = "";
    private boolean tosAccepted;
    private boolean emailValidating;
    private boolean registering;
    /**
     * Either 1 or 2; only moveToSecondStep advances it, and setValidationEnabled reads it to
     * choose which field notifications to raise.
     */
    private int currentStep = 1;
    /**
     * Layout id of the first invalid field, or DEFAULT_UI when none is set.
     */
    private int focusedFieldId = DEFAULT_UI;
    /**
     * Both stay null unless setLoginResponse ran; a non-null oauthId selects the OAuth endpoint in
     * submitRegistration.
     */
    private String oauthType;
    private String oauthId;

    /**
     * Validation starts off so an empty form shows no errors until the user presses continue.
     */
    public RegisterViewModel(User user) {
        super(user);
        tosAccepted = false;
        emailValidating = false;
        registering = false;
        setValidationEnabled(false);
    }

    @Bindable
    public int getCurrentStep() {
        return currentStep;
    }

    @Bindable
    public boolean isEmailValidating() {
        return emailValidating;
    }

    @Bindable
    public boolean isRegistering() {
        return registering;
    }

    @Bindable
    public String getOptionTitle() {
        return registrationOption == null ? "" : registrationOption.getTitle();
    }

    @Bindable
    public int getFocusedFieldId() {
        return focusedFieldId;
    }

    @Bindable
    public boolean isTosAccepted() {
        return tosAccepted;
    }

    /**
     * Re-notifies only the current step's fields so their error text appears or clears, plus one
     * notification raised for both steps.
     */
    @Override
    public void setValidationEnabled(boolean validationEnabled) {
        super.setValidationEnabled(validationEnabled);
        if (currentStep == 1) {
            notifyPropertyChanged(49);
            notifyPropertyChanged(67);
            notifyPropertyChanged(41);
        } else {
            notifyPropertyChanged(90);
            notifyPropertyChanged(34);
            notifyPropertyChanged(115);
            notifyPropertyChanged(100);
            notifyPropertyChanged(35);
            notifyPropertyChanged(61);
        }
        notifyPropertyChanged(63);
    }

    public String getPassword() {
        return password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setRegistrationOption(NotHealthCareRegisterOption registrationOption) {
        this.registrationOption = registrationOption;
        notifyPropertyChanged(60);
    }

    /**
     * Takes the names and email from the OAuth profile; the registration then goes out as an
     * OAuth one.
     */
    public void setLoginResponse(LoginWithOAuthResponse loginResponse) {
        setEmail(loginResponse.getUserEmail());
        setFirstName(loginResponse.getUserFirstName());
        setLastName(loginResponse.getUserLastName());
        oauthType = loginResponse.getLoginType();
        oauthId = loginResponse.getUserId();
    }

    public void setPassword(String s) {
        this.password = s;
    }

    public void setConfirmPassword(String s) {
        this.confirmPassword = s;
    }

    public void setPromoCode(String s) {
        this.promoCode = s;
    }

    /**
     * While this is false, step one shows a toast and goes no further.
     */
    public void setTosAccepted(boolean accepted) {
        this.tosAccepted = accepted;
        notifyPropertyChanged(37);
    }

    /**
     * Each click re-runs step-one validation. The focus notification is raised only when a field
     * failed, so a passing step, which starts the email check, leaves focus alone.
     */
    public View.OnClickListener getFirstStepListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterViewModel.this.focusedFieldId = validateFirstStep(v);
                if (focusedFieldId != DEFAULT_UI) {
                    notifyPropertyChanged(42);
                }
            }
        };
    }

    /**
     * A failing field triggers the focus notification; otherwise the registration is submitted,
     * and the clicked view supplies the context and the snackbar anchor.
     */
    public View.OnClickListener getSecondStepListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterViewModel.this.focusedFieldId = validateCredentials();
                if (focusedFieldId != DEFAULT_UI) {
                    notifyPropertyChanged(42);
                } else {
                    submitRegistration(v);
                }
            }
        };
    }

    /**
     * Shows the promo code help dialog when a touch lifts over the right compound drawable; the
     * view must be an EditText with a right drawable set. The raw x is compared with the view's
     * right edge minus the icon width, e.g. right 1000 and icon width 48 makes any x of 952 or
     * more a hit. Other touches return false so normal editing continues.
     */
    public View.OnTouchListener getPromoCodeTouchListener() {
        return new View.OnTouchListener() {
            // the right drawable is at index 2
            final int DRAWABLE_RIGHT = 2;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (event.getRawX() >= (v.getRight() - ((EditText) v).getCompoundDrawables()[DRAWABLE_RIGHT]
                            .getBounds().width())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                        builder.setTitle(R.string.register_promo_code);
                        builder.setMessage(R.string.register_promo_code_tooltip_info);
                        builder.setPositiveButton(R.string.ok, null);
                        builder.show();

                        return true;
                    }
                }
                return false;
            }
        };
    }

    private void setEmailValidating(boolean emailValidating) {
        this.emailValidating = emailValidating;
        notifyPropertyChanged(66);
    }

    private void setRegistering(boolean registering) {
        this.registering = registering;
        notifyPropertyChanged(65);
    }

    /**
     * Returns the layout id of the first invalid field, checked in the order first name, last
     * name, email, option. DEFAULT_UI comes back both when the terms are not accepted (a toast is
     * shown and validation stays off) and when all checks pass and the email check has started.
     */
    private int validateFirstStep(View view) {
        if (!this.tosAccepted) {
            if (Face2GeneApplication.getInstance() != null) {
                Toast.makeText(
                        Face2GeneApplication.getInstance(),
                        Face2GeneApplication.getInstance()
                                .getText(R.string.must_accept_tos),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            // Enabling validation first makes the error getters report, so the bound error texts
            // show.
            setValidationEnabled(true);
            if (getFirstNameError() != null) {
                return R.id.fragment_register_first_name_input_layout;
            } else if (getLastNameError() != null) {
                return R.id.fragment_register_last_name_input_layout;
            } else if (getEmailError() != null) {
                return R.id.fragment_register_email_input_layout;
            } else if (!handleNonHealthCareOption(view)) {
                return R.id.fragment_register_who_are_you_input_layout;
            } else {
                verifyEmailAvailability(view);
            }
        }
        return DEFAULT_UI;
    }

    /**
     * Step two checks the password, its confirmation, then the profile fields, and returns the
     * first failing layout id or DEFAULT_UI.
     */
    private int validateCredentials() {
        setValidationEnabled(true);
        if (getPasswordError() != null) {
            return R.id.fragment_register_password_input_layout;
        } else if (getConfirmPasswordError() != null) {
            return R.id.fragment_register_confirm_password_input_layout;
        } else {
            return validateProfile();
        }
    }

    private int validateProfile() {
        if (getProfessionError() != null) {
            return R.id.fragment_register_occupation_input_layout;
        } else if (getSpecialityError() != null) {
            return R.id.fragment_register_speciality_input_layout;
        } else if (getCountryError() != null) {
            return R.id.fragment_register_country_input_layout;
        } else if (getInstitutionError() != null) {
            return R.id.fragment_register_institute_input_layout;
        } else {
            return DEFAULT_UI;
        }
    }

    /**
     * Returns true only for a health care professional option; a null option returns false. A
     * non-professional choice sends leads, tracks the choice and opens the option's URL, then
     * returns false so step one stops. Any exception from parsing the URL or starting the activity
     * is swallowed.
     */
    private boolean handleNonHealthCareOption(View view) {
        if (registrationOption != null) {
            if (registrationOption.isHealthCareProfessional()) {
                return true;
            } else {
                sendLeads();
                // track not healthcare register option selection
                AnalyticsUtils.trackEvent("Register",
                        registrationOption.getAnalyticsAction());
                try {
                    Uri uri = Uri.parse(registrationOption.getUrlToShow());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (view != null) {
                        view.getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    /**
     * Sets the validating flag before enqueueing. Every callback path clears it except the retry
     * path, which keeps it set while the cloned call runs.
     */
    private void verifyEmailAvailability(View view) {
        setEmailValidating(true);
        Call<ValidateEmail> call = api.validateEmail(getEmail());
        call.enqueue(createEmailValidationCallback(view));
    }

    private Callback<ValidateEmail> createEmailValidationCallback(final View view) {
        return new Callback<ValidateEmail>() {
            @Override
            public void onResponse(Call<ValidateEmail> call,
                                   Response<ValidateEmail> response) {
                // When the body reports the email as found, a server error is set instead of
                // advancing.
                if (response.isSuccessful() && response.body() != null) {
                    setEmailValidating(false);
                    if (response.body().isFound()) {
                        setServerErrorResId(R.string.register_error_email_used);
                    } else {
                        sendLeads();
                        trackSecondScreenLoaded();
                        moveToSecondStep();
                    }
                } else {
                    // When applyConfigResponse accepts the response, the call is cloned and
                    // re-enqueued with this same callback, because a Retrofit Call cannot be
                    // executed twice; the snackbar is skipped.
                    if (RequestHelper.applyConfigResponse(response)) {
                        RequestHelper.enqueueGuarded(call.clone(), this);
                        return;
                    }
                    setEmailValidating(false);
                    showSnackbar(view, R.string.general_failure_snack_bar_message);
                }
            }

            @Override
            public void onFailure(Call<ValidateEmail> call, Throwable t) {
                setEmailValidating(false);
                showSnackbar(view, R.string.general_failure_snack_bar_message);
            }
        };
    }

    /**
     * currentStep is set before setValidationEnabled so that the step-two field notifications are
     * raised; validation starts off for the new fields and focus goes to the password layout.
     */
    protected void moveToSecondStep() {
        currentStep = 2;
        setValidationEnabled(false);
        notifyPropertyChanged(42);
        focusedFieldId = R.id.fragment_register_password_input_layout;
        notifyPropertyChanged(36);
    }

    protected void trackSecondScreenLoaded() {
        // track second screen view
        AnalyticsUtils.trackScreen("Register (Second screen)");
        AnalyticsUtils.trackEvent("Register",
                "Registration Form Page 2 Loaded");
    }

    private void showSnackbar(View view, int errorResId) {
        if (view != null) {
            Snackbar.make(view, errorResId, Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    private void showSnackbarText(View view, String errorText) {
        if (view != null) {
            Snackbar.make(view, errorText, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Falls back to a generic error when the body cannot be parsed, so callers always have a
     * message to show.
     */
    private RestError parseRegisterError(Response response) {
        final RestError restError = (RestError) CommonUtils.parseErrorBody(
                response, RestError.class);
        if (restError == null) {
            return new RestError("Register Error",
                    "An error has occurred, please try again later.");
        }
        return restError;
    }

    /**
     * Results and failures are ignored. It reads registrationOption without a check, and both
     * callers run it only after an option has been set.
     */
    private void sendLeads() {
        api.sendLeads(getEmail(), getFirstName(), getLastName(), registrationOption.isHealthCareProfessional(), registrationOption.getTitle()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Sets the registering flag, hashes the password with MD5 and builds the request, sending
     * specialities and professions as property ids and the promo code trimmed.
     */
    private void submitRegistration(final View view) {
        setRegistering(true);
        final String md5Password = CommonUtils.md5Hex(password);
        if (md5Password == null) {
            showSnackbar(view, R.string.error_general);
            return;
        }
        // create request and perform registration
        final RegisterRequest registerRequest = new RegisterRequest(getEmail(), md5Password,
                getFirstName(), getLastName(), getInstitution(),
                toPropertyIds(getSpecialities()), toPropertyIds(getProfessions()),
                getTitle(), getCountry(), promoCode.trim(), tosAccepted, oauthType, oauthId);

        // A non-null oauthId from setLoginResponse sends the same request to the OAuth endpoint.
        Call<User> call = oauthId == null ? api.postRegisterUser(registerRequest) : api.postRegisterUserWithOAuth(registerRequest);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call,
                                   Response<User> response) {
                // The hosting LoginActivity takes over with the returned user and the response, so
                // the view's context must be that activity; the registering flag stays set on this
                // path.
                if (response.isSuccessful()) {//registration was successful
                    AnalyticsEvent analyticsEvent = new AnalyticsEvent(
                            "Register", "Register Successfully");
                    ((LoginActivity) view.getContext())
                            .onLoginSuccess(response.body(), analyticsEvent, response);
                    Log.i("RegisterViewModel",
                            "register succeeded");
                } else {
                    // On a server-side failure, the parsed message goes to analytics and the
                    // snackbar, and the flag is cleared.
                    final RestError error = parseRegisterError(response);
                    // track registration failure
                    AnalyticsUtils.trackLabeledEvent("Register",
                            "Registration Failure", error.message);

                    setRegistering(false);
                    showSnackbarText(view, error.message);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                setRegistering(false);
                final RestError error;
                // track registration failure
                AnalyticsUtils.trackLabeledEvent("Register",
                        "Registration Failure", t.getLocalizedMessage());

                // An IOException means no connection and gets localized texts; any other throwable
                // shows its own message.
                if (t instanceof IOException) {
                    final Resources res = view.getContext()
                            .getResources();
                    error = new RestError(
                            res.getString(R.string.registration_error),
                            res.getString(R.string.no_internet_connection));
                } else {
                    error = new RestError("Register Error", t.getLocalizedMessage());
                }
                showSnackbarText(view, error.message);
            }
        });
    }
}
