/*
 * Runs password login and OAuth login against the API for login screens, and passes each result to
 * subclasses through abstract hooks. Password login reads the email and password from the
 * ReferenceFieldsViewModel and checks them. If a ClientInfo IP lookup is still pending it waits,
 * and the IP listener calls performLogin again once the lookup succeeds. OAuth login starts when a
 * local broadcast arrives carrying a code and a SearchProvider; the receiver is registered in
 * onCreate and removed in onDestroy. The OAuth progress dialog and browser check only work after
 * initOAuthHelper has run, because progressDialog and oauthHelper stay null until then.
 */
package com.miterix.face2gene.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.config.ApiEnvironment;
import com.miterix.face2gene.config.RequestHelper;
import com.miterix.face2gene.enums.SearchProvider;
import com.miterix.face2gene.image.CommonUtils;
import com.miterix.face2gene.image.TextSpans;
import com.miterix.face2gene.listeners.OAuthLoginCallback;
import com.miterix.face2gene.login.ClientInfo;
import com.miterix.face2gene.login.DoximityLogin;
import com.miterix.face2gene.login.OAuthHelper;
import com.miterix.face2gene.models.AnalyticsEvent;
import com.miterix.face2gene.models.LoginWithOAuthResponse;
import com.miterix.face2gene.models.RestError;
import com.miterix.face2gene.models.User;
import com.miterix.face2gene.viewmodel.ReferenceFieldsViewModel;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import io.intercom.android.sdk.Intercom;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class LoginBaseActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Created in onCreate with a listener that calls performLogin again after a successful IP
     * lookup; performLogin returns early while this helper's IP request is pending.
     */
    private ClientInfo loginHelper;
    /**
     * Created only by initOAuthHelper; while it is null, the OAuth progress show and dismiss calls
     * do nothing.
     */
    private ProgressDialog progressDialog;

    /**
     * Holds the email (primary text), the password (secondary text) and their error labels, which
     * performLogin reads and writes.
     */
    private ReferenceFieldsViewModel loginPreferences;

    private OAuthHelper oauthHelper;
    /**
     * Set only when an OAuth login reports a user who still has to register; getLoginType reads it
     * and clearLoginResponse resets it.
     */
    private LoginWithOAuthResponse loginResponse;

    /**
     * Handles the oauth_success_broadcast_action broadcast that OAuthResponseActivity sends,
     * passing its oauth_code and oauth_service extras to startOAuthLogin.
     */
    private BroadcastReceiver oauthReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String oauthCode = intent.getStringExtra("oauth_code");
            SearchProvider service = (SearchProvider)intent.getSerializableExtra("oauth_service");
            startOAuthLogin(oauthCode, service);
        }
    };

    /**
     * Receives the user from either login path; the analytics event names which path was used.
     */
    public abstract void onLoginSuccess(User user, AnalyticsEvent analyticsLogin, Response response);

    public abstract void showProgress(boolean isShow);

    /**
     * Called when an OAuth login needs registration first; loginResponse is already set when this
     * runs.
     */
    public abstract void onUserRegistering();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPreferences = new ReferenceFieldsViewModel();
        loginHelper = new ClientInfo(createIpResolvedListener());

        // Unregistered only in onDestroy, so an OAuth result that arrives while the activity is
        // stopped, for example behind the browser, is still handled.
        LocalBroadcastManager.getInstance(this).registerReceiver(oauthReceiver, new IntentFilter("oauth_success_broadcast_action"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (oauthHelper != null) {
            // Runs only after initOAuthHelper, and repeats the browser check each time the screen
            // returns to the foreground.
            oauthHelper.checkChromeAvailable(this);
        }
    }

    @Override
    protected void onStop()
    {
        Log.d("LoginBaseActivity", "onStop");

        super.onStop();
        if(oauthHelper != null)
        {
            oauthHelper.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(oauthReceiver);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        showOAuthError("Doximity Failed", SearchProvider.GOOGLE);
    }

    /**
     * Throws a NullPointerException when no OAuth response is stored, so callers should check
     * hasLoginResponse first.
     */
    public String getLoginType()
    {
        return TextSpans.capitalize(loginResponse.getLoginType());
    }

    /**
     * Creates the ClientInfo if it is missing; otherwise starts a new IP lookup, whose success
     * calls performLogin again.
     */
    public void refreshLoginHelper()
    {
        if(loginHelper == null)
        {
            loginHelper = new ClientInfo(createIpResolvedListener());
        }
        else
        {
            loginHelper.fetchIpAddress(createIpResolvedListener());
        }
    }

    public boolean hasLoginResponse()
    {
        return loginResponse != null;
    }

    public LoginWithOAuthResponse getLoginResponse()
    {
        return loginResponse;
    }

    public void initOAuthHelper() {
        oauthHelper = new OAuthHelper(this);
        progressDialog = new ProgressDialog(this);
    }

    public OAuthHelper getOAuthHelper() {
        return oauthHelper;
    }

    public ReferenceFieldsViewModel getLoginPreferences()
    {
        return loginPreferences;
    }

    public void clearLoginResponse()
    {
        loginResponse = null;
    }

    public void showAlert(String title, String message, final boolean isForceUpdate, boolean isHavingErrorMsg)
    {
        showAlertDialog(this, title, message, isForceUpdate, isHavingErrorMsg);
    }

    /**
     * Static so other activities can show the same dialog. With isForceUpdate the positive button
     * reads update_now and opens the store listing. With isHavingErrorMsg a contact_support button
     * is added that opens the Intercom messenger.
     */
    public static void showAlertDialog(final Activity activity, String title, String message, final boolean isForceUpdate, boolean isHavingErrorMsg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(isForceUpdate ? R.string.update_now : R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (isForceUpdate)
                        {
                            // If no app can open the market link, the exception is swallowed and
                            // the dialog simply closes.
                            try
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=com.miterix.face2gene"));
                                activity.startActivity(intent);
                            }
                            catch (Exception e)
                            {
                                // ignore
                            }
                        }
                    }
                });
        if (isHavingErrorMsg) {
            builder.setNegativeButton(R.string.contact_support, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    Intercom.client().displayMessenger();
                }
            });
        }
        builder.show();
    }

    public void performLogin(ApiEnvironment.EnvironmentListener listener)
    {
        Log.i("LOGIN", "starting login");
        String userName = loginPreferences.getPrimaryText();
        String password = loginPreferences.getSecondaryText();

        final boolean isUserNameValid = CommonUtils.isValidEmail(userName);
        boolean isPasswordValid = password.length() != 0;
        loginPreferences.setPrimaryLabel(null);
        loginPreferences.setSecondaryLabel(null);
        if (isUserNameValid && isPasswordValid)
        {
            // The progress indicator stays up while the IP lookup is pending, so it is the retried
            // call's response that hides it.
            showProgress(true);

            // the login is retried once the pending IP lookup resolves
            if(loginHelper.isIpRequestPending())
            {
                return;
            }

            // The API receives the MD5 hex digest of the password, never the typed text.
            String encryptedPassword = CommonUtils.md5Hex(password);

            // The device details come from ClientInfo statics, so they include the IP address
            // resolved earlier.
            Call<User> login_service = Face2GeneApplication.getApiService().loginUser(userName, encryptedPassword, ClientInfo.getIpAddress(), ClientInfo.getScreenHeight(), ClientInfo.getScreenWidth(),ClientInfo.getOsVersion(), ClientInfo.getDeviceModel(), ClientInfo.getPushToken(), ClientInfo.getPushProvider());
            login_service.enqueue(new Callback<User>()
            {
                @Override
                public void onResponse(Call<User> call, Response<User> response)
                {
                    // The progress indicator is hidden only while the activity is alive, but a
                    // successful response still reaches onLoginSuccess even when the activity is
                    // finishing.
                    if (!isFinishing())
                    {
                        showProgress(false);
                    }

                    if (response.isSuccessful() && response.body() != null)
                    {
                        Log.i("LOGIN", "SUCCESS");

                        AnalyticsEvent analytics = new AnalyticsEvent("Login", "Login with Face2Gene Password", ApiEnvironment.getUrlHost());
                        onLoginSuccess(response.body(), analytics, response);

                    }
                    else
                    {
                        // A failed response can carry configuration for another environment. When
                        // that is applied, the same request is cloned and re-sent with this
                        // callback, so the retry's result comes back here.
                        if( RequestHelper.applyConfigResponse(response) )
                        {
                            RequestHelper.enqueueGuarded(call.clone(), this);
                            if (listener != null) {
                                listener.onEnvironmentChanged();
                            }
                            // Subclasses override setOnPremiseLogo; the base version only logs.
                            setOnPremiseLogo();
                        }
                        else if (!isFinishing())
                        {
                            handleLoginError(response);
                        }
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t)
                {
                    if (!isFinishing())
                    {
                        // A network or parse failure always shows the generic unknown-error alert,
                        // with no support button.
                        showAlert(getString(R.string.login_error), getString(R.string.login_unknown_error), false, false);
                        showProgress(false);
                    }
                }
            });
        }
        else
        {
            if (!isUserNameValid)
            {
                loginPreferences.setPrimaryLabel(getString(R.string.login_invalid_email));
            }

            if (!isPasswordValid)
            {
                loginPreferences.setSecondaryLabel(getString(R.string.login_missing_password));
            }
        }
    }

    protected void setOnPremiseLogo()
    {
        Log.d("LoginBaseActivity", "Set OnPremise Logo");
    }

    /**
     * Chooses the alert from the HTTP status. A 426 shows the server message with an update
     * button. A 403 replaces the message with wrong_email_password and adds the support button.
     * Any other status shows the server message with support.
     */
    private void handleLoginError(Response<User> response)
    {
        Log.w("LoginBaseActivity", "ERROR " + response.message());
        showProgress(false);
        RestError error = buildRestError(response);

        int errorCode = response.code();
        if (errorCode == 426)
        {
            showAlert(error.header, error.message, true, false);
        }
        else if (errorCode == 403)
        {
            showAlert(error.header, getString(R.string.wrong_email_password), false, true);
        }
        else
        {
            showAlert(error.header, error.message, false, true);
        }
    }

    /**
     * Chooses the message in this order: the "message" field of the JSON error body, then the HTTP
     * status message, then login_unknown_error; the header is always login_error. Example: the
     * body {"message":"Locked"} gives the message Locked. A body that isn't JSON, or has no
     * message field, falls through to the status text.
     */
    private RestError buildRestError(Response<User> response)
    {
        String message = null;

        try
        {
            message = new JSONObject(response.errorBody().string()).get("message").toString();
        }
        catch (IOException | JSONException ignore)
        {
            // use default
        }

        RestError error;

        if (message != null)
        {
            error = new RestError(getString(R.string.login_error), message);
        }
        else if (response.message() != null)
        {
            error = new RestError(getString(R.string.login_error), response.message());
        }
        else
        {
            error = new RestError(getString(R.string.login_error), getString(R.string.login_unknown_error));
        }

        return error;
    }

    private void showOAuthProgress(SearchProvider provider)
    {
        // Leaves an already visible dialog alone, so a repeated broadcast doesn't reset its
        // message.
        if(progressDialog != null && !progressDialog.isShowing())
        {
            progressDialog.setMessage(getString(R.string.oauth_progress_dialog, provider.toString()));
            progressDialog.show();
        }
    }
    /**
     * Sends the code with a callback that has three outcomes. A logged-in user goes to
     * onLoginSuccess with the label "Login with " plus the provider. A registration-needed
     * response is stored and passed to onUserRegistering. An error shows the provider alert. Each
     * outcome is skipped if the activity is finishing.
     */
    private void startOAuthLogin(String oauthCode, final SearchProvider service)
    {
        showOAuthProgress(service);

        OAuthLoginCallback doximityCallback = new OAuthLoginCallback()
        {
            @Override
            public void onLoginResponse(LoginWithOAuthResponse response,
                                        Response response2)
            {
                if(!isFinishing())
                {
                    Log.d("LoginBaseActivity", "onOAuthUserLoggedIn");

                    dismissProgress();
                    AnalyticsEvent analytics = new AnalyticsEvent("Login", "Login with " + service, ApiEnvironment.getUrlHost());
                    // The qualifier is needed because the callback declares its own
                    // onLoginSuccess, which handles the registration case.
                    LoginBaseActivity.this.onLoginSuccess(response.getUser(), analytics, response2);
                }
            }

            @Override
            public void onLoginSuccess(LoginWithOAuthResponse response)
            {
                if (!isFinishing())
                {
                    dismissProgress();

                    Log.d("LoginBaseActivity", "onUserRegistering");
                    loginResponse = response;
                    onUserRegistering();
                }
            }

            @Override
            public void onLoginError(String error)
            {
                if(!isFinishing())
                {
                    dismissProgress();

                    showOAuthError(error, service);
                }
            }
        };

        DoximityLogin.login(oauthCode, service, doximityCallback);
    }

    private void dismissProgress()
    {
        if(!isFinishing() && progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    /**
     * The error text is only logged; the alert shows just a title naming the provider and an OK
     * button.
     */
    private void showOAuthError(String error, SearchProvider service)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.no_oauth_available_title, service.toString()));
        builder.setPositiveButton(R.string.ok, null);
        builder.create().show();

        Log.d("LoginBaseActivity", error);
    }

    /**
     * Returns a new listener on every call; only a successful lookup calls performLogin again, and
     * it passes no environment listener.
     */
    private ClientInfo.OnIpResolvedListener createIpResolvedListener()
    {
        return new ClientInfo.OnIpResolvedListener()
        {
            @Override
            public void onIpResolved(boolean success)
            {
                if (success)
                {
                    performLogin(null);
                }
            }
        };
    }
}
