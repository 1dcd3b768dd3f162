/*
 * Runs the sign-in screen. It inflates the layout, binds it to the activity's login preferences
 * and an AppConfigViewModel, and wires the sign-in button, the password field's Done key and the
 * forgot-password button. Sign-in is handed to LoginActivity.performLogin, which reloads the
 * config when the API environment changes. The static forgot-password path builds a dialog, checks
 * the email, calls the reset endpoint and shows either the server's error text or a
 * check-your-email dialog whose link opens the Intercom messenger. The lifecycle methods clear the
 * cache and the stored login response on start, toggle the Intercom launcher, and register the
 * push-token receiver only while the fragment is resumed.
 */
package com.miterix.face2gene.fragments.clinic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.LoginActivity;
import com.miterix.face2gene.activities.LoginBaseActivity;
import com.miterix.face2gene.analytics.AnalyticsUtils;
import com.miterix.face2gene.api.API;
import com.miterix.face2gene.api.SessionCookies;
import com.miterix.face2gene.login.ClientInfo;
import com.miterix.face2gene.config.ApiEnvironment;
import com.miterix.face2gene.databinding.LoginFragmentBinding;
import com.miterix.face2gene.image.CommonUtils;
import com.miterix.face2gene.viewmodels.AppConfigViewModel;
import com.miterix.face2gene.viewmodel.ReferenceFieldsViewModel;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;

import io.intercom.android.sdk.Intercom;

import java.io.File;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment {

    /**
     * This is static because the static reset helper has no instance whose field it could read.
     */
    private static API api = Face2GeneApplication.getApiService();

    private LoginActivity activity;
    private SharedPreferences prefs;
    private EditText passwordField;

    private View rootView;
    private boolean fromLogout;

    private BroadcastReceiver tokenReceiver;
    /**
     * Bound as the layout's presenter, and reloaded when the environment changes during login.
     */
    private AppConfigViewModel sessionManager = new AppConfigViewModel();
    private ReferenceFieldsViewModel credentials;
    /**
     * Stays false until the first onResume, so the Intercom launcher is shown again only on later
     * resumes, after onPause has hidden it.
     */
    private boolean resumed = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // The cast ties this fragment to LoginActivity, and any other host activity makes it throw
        // ClassCastException.
        activity = (LoginActivity) getActivity();
        prefs = activity.getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE);
        AnalyticsUtils.trackScreen("Login");
        ClientInfo.updateScreenSize(getActivity());
        ButterKnife.bind(this, rootView);
        LoginFragmentBinding binding = LoginFragmentBinding.bind(rootView);
        binding.setLoginViewModel(activity.getLoginPreferences());
        binding.setPresenter(sessionManager);
        // bindViews runs last because it reads activity, prefs and rootView, which are set above.
        bindViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the cached files and the activity's login response are cleared
        // each time the screen becomes visible.
        clearCache();

        if(activity != null) {
            activity.clearLoginResponse();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (resumed) {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
        } else {
            resumed = true;
        }

        // The receiver exists only if registerGcmToken found Play services. It is registered here
        // and unregistered in onPause, so token broadcasts sent under this action are handled only
        // while the screen is in the foreground.
        if (tokenReceiver!= null) { LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(tokenReceiver, new IntentFilter("receiverIntentFilter")); }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the launcher here pairs with showing it in onResume, so it appears only while
        // this screen is active.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        if (tokenReceiver!= null) { LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(tokenReceiver); }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideKeyboard();
    }

    private void bindViews()
    {
        // This check runs only while the view is being created, so setFromLogout has to be called
        // before that point to clear the cookies.
        if (fromLogout)
        {
            SessionCookies.clearCookies();
        }

        credentials = activity.getLoginPreferences();

        Button signInButton = (Button) rootView.findViewById(R.id.button_sign_in);
        passwordField = (TextInputEditText) rootView.findViewById(R.id.edit_text_password);

        // Fills in the last saved email, or an empty string if none was stored.
        credentials.setPrimaryText(prefs.getString("email", ""));
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                onSignInClicked();
            }
        });
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits the form. Returning false for any other action
                // leaves it to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard();
                    onSignInClicked();
                    return true;
                }
                return false;
            }
        });

        if (prefs != null) {
            // The remember-me flag is removed each time this view is built.
            prefs.edit().remove("login_remember_me").apply();
        }

        // hide keyboard when user tap anything other than the keyboard
        rootView.findViewById(R.id.login_main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });

        rootView.findViewById(R.id.forgot_password_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Passes the email currently typed, so the dialog opens already filled in.
                showForgotPasswordDialog(LoginFragment.this, credentials.getPrimaryText());
            }
        });

        registerGcmToken();
    }

    /**
     * Static so that any fragment with an attached activity can open the dialog. The email must
     * not be null, because its emptiness is checked below.
     */
    public static void showForgotPasswordDialog(final Fragment fragment, final String email)
    {
        final View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.forgot_password_dialog, null);

        TextInputEditText emailEditText = (TextInputEditText) view.findViewById(R.id.edit_text_email);
        final TextInputLayout emailTextInputLayout = (TextInputLayout) view.findViewById(R.id.input_layout_email);
        emailEditText.setText(email);
        final TextInputEditText emailField = emailEditText;

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(R.string.reset_password);
        builder.setView(view);
        // The positive button is given a null listener here and a real one after show(). A builder
        // listener would close the dialog on every press, but a listener attached through
        // getButton lets the dialog stay open when the email is invalid.
        builder.setPositiveButton(R.string.send, null);
        builder.setNegativeButton(R.string.dialog_cancel, null);

        final AlertDialog dialog = builder.create();
        // When no email was passed in, the soft keyboard is forced open so the user can type one.
        if (email.isEmpty()) {
            ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        dialog.show();
        // getButton returns the button only after show() has created the dialog's views, so this
        // step has to come after show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A valid address triggers the reset, hides the keyboard and closes the dialog. An
                // invalid one shows the error under the field and leaves the dialog open.
                if (CommonUtils.isValidEmail(emailField.getText().toString()))
                {
                    resetPassword(fragment, emailField.getText().toString());
                    hideKeyboard(fragment.getActivity(), view);
                    dialog.dismiss();
                }
                else
                {
                    emailTextInputLayout.setError(fragment.getString(R.string.login_invalid_email));
                }
            }
        });
    }

    private void onSignInClicked() {
        // Taps are ignored once the activity is finishing, so a press during exit starts no login.
        if (activity != null && !activity.isFinishing()) {
            if (isDebugAdmin()) {
                onLoginSuccess();
            } else {
                // The activity performs the login itself. This callback reloads the app config
                // whenever the API environment switches.
                activity.performLogin(new ApiEnvironment.EnvironmentListener() {
                    @Override
                    public void onEnvironmentChanged() {
                        sessionManager.reloadConfig();
                    }
                });
            }
        }
    }

    private boolean isDebugAdmin() {
        String emailText = credentials.getPrimaryText();
        String password = credentials.getSecondaryText();
        boolean allowed = "release".equals("staging");
        return allowed && emailText != null && emailText.equals("admin") && password != null && password.equals("DEBUG_PASSWORD_PLACEHOLDER");
    }

    // Nothing is done after a debug login
    private void onLoginSuccess() {
    }

    private static void resetPassword(final Fragment fragment, String rmEmail)
    {
        // The request runs asynchronously. Each callback checks isAdded because the fragment may
        // no longer be attached when the response arrives.
        api.resetPassword(rmEmail, false).enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                if (fragment.isAdded())
                {
                    String message = null;
                    // A missing or unsuccessful response shows an alert. Its message comes from
                    // the error body, and stays null when there is no error body.
                    if (response == null || !response.isSuccessful())
                    {
                        if (response != null && response.errorBody() != null)
                        {
                            try
                            {
                                message = response.errorBody().string();
                                if (message != null && message.startsWith("{"))
                                {
                                    // A body that starts with "{" is read as JSON and its
                                    // "message" field is used. For example, {"message":"Unknown
                                    // user"} becomes Unknown user. A parse error or a missing key
                                    // is caught, and the raw body text is kept.
                                    JSONObject json = new JSONObject(message);
                                    message = json.get("message").toString();
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            // An empty or missing message falls back to the generic
                            // check-your-email error text.
                            if (message == null || message.isEmpty())
                            {
                                message = Face2GeneApplication.getAppContext().getString(R.string.check_your_email_error);
                            }
                        }

                        LoginBaseActivity.showAlertDialog(fragment.getActivity(),
                                fragment.getString(android.R.string.dialog_alert_title), message, false, true);
                    }
                    else
                    {
                        // On success, a check-your-email dialog is shown, and its text carries a
                        // link into the Intercom messenger.
                        View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.forgot_password_check_email_dialog, null);
                        TextView checkEmailTextView = (TextView) view.findViewById(R.id.check_your_email_text_view);
                        linkifyCheckEmail(checkEmailTextView);

                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                        builder.setView(view);
                        builder.setTitle(R.string.check_your_email);
                        builder.setPositiveButton(R.string.ok, null);
                        builder.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                // A network failure shows the same generic error text as an empty error body.
                if (fragment.isAdded())
                {
                    LoginBaseActivity.showAlertDialog(fragment.getActivity(),
                            fragment.getString(android.R.string.dialog_alert_title),
                            fragment.getString(R.string.check_your_email_error), false, true);
                }
            }
        });
    }

    /**
     * Public and static so the span holds no reference to a fragment. A click on the linked text
     * opens the Intercom messenger.
     */
    public static class MessengerLinkSpan extends ClickableSpan
    {
        @Override
        public void onClick(View view)
        {
            Intercom.client().displayMessenger();
        }
    }

    private void registerGcmToken() {

        // Without Play services, no token is stored and no receiver is created, so onResume and
        // onPause skip registration.
        if(!isPlayServicesAvailable()) {
            return;
        }

        // The current token is stored right away. The receiver below replaces it when a new token
        // arrives in the GCM_TOKEN extra.
        ClientInfo.setPushToken(FirebaseInstanceId.getInstance().getToken());

        tokenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String token = intent.getStringExtra("GCM_TOKEN");
                ClientInfo.setPushToken(token);
            }
        };
    }

    private boolean isPlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this.getActivity());
        // Any result other than SUCCESS, such as an update being required or the services being
        // disabled, counts as unavailable.
        if (resultCode != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    /* hides the soft keyboard for this fragment's view */
    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    /**
     * The static variant is used by the forgot-password dialog, which hides the keyboard for its
     * own view instead of this fragment's root.
     */
    public static void hideKeyboard(Activity activity, View rootView){
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    public void setFromLogout(boolean fromLogout){
        this.fromLogout = fromLogout;
    }

    /**
     * Clear all caches
     */
    private void clearCache() {
        // Any error while deleting is swallowed, so a problem with the cache does not stop the
        // screen from starting.
        try {
            deleteFiles(Face2GeneApplication.getAppComponent().getCacheDir());
        } catch (Exception e) {
        }
    }

    /**
     * Deletes only the direct children of the directory. File.delete does not remove a non-empty
     * folder, so nested folders that still hold files remain.
     */
    public void deleteFiles(File dir) {
        if (dir != null && dir.isDirectory()) {
            File[] children = dir.listFiles();
            for (File child : children) {
                child.delete();
            }
        }
    }

    private static void linkifyCheckEmail(TextView checkEmailTextView)
    {
        Context context = checkEmailTextView.getContext();
        String text = context.getString(R.string.check_your_email_message);
        String spannableText = context.getString(R.string.check_your_email_message_spannable_text);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps.
        checkEmailTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The link covers exactly the phrase's position in the full message. For example, the text
        // "Contact us here" with the phrase "here" gives start 11 and end 15. The phrase must
        // appear in the message, since indexOf returns -1 otherwise and setSpan rejects a negative
        // start.
        int startIndex = text.indexOf(spannableText);
        int endIndex = startIndex + spannableText.length();
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        sb.setSpan(new MessengerLinkSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(checkEmailTextView.getContext(), R.color.fdna_blue)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A highlight color of 0 is fully transparent, so a tapped link shows no background.
        checkEmailTextView.setHighlightColor(0);
        checkEmailTextView.setText(sb);
    }
}
