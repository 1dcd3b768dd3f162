/*
 * Sends an OAuth login to the app's API with ClientInfo's client details, and routes the
 * asynchronous reply to an OAuthLoginCallback. Doximity sends the OAuth code it is given, while
 * Google sends the last signed-in account. Both providers share one callback, which splits
 * successful replies by shouldRegister() and reports HTTP errors and network failures alike.
 */
package com.miterix.face2gene.login;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.enums.SearchProvider;
import com.miterix.face2gene.listeners.OAuthLoginCallback;
import com.miterix.face2gene.models.LoginWithOAuthResponse;
import com.miterix.face2gene.models.request_models.GoogleSignInRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoximityLogin {

    public static void login(String oauthCode, SearchProvider provider, OAuthLoginCallback callback) throws RuntimeException {
        // Any provider other than DOXIMITY and GOOGLE throws. A null provider throws
        // NullPointerException from the switch itself.
        switch (provider) {
            case GOOGLE:
                // oauthCode is ignored for Google.
                Call<LoginWithOAuthResponse> googleCall = requestGoogleLogin();
                googleCall.enqueue(doximityCallback(callback));
                break;
            case DOXIMITY:
                Call<LoginWithOAuthResponse> call = requestDoximityLogin(oauthCode);
                call.enqueue(doximityCallback(callback));
                break;
            default:
                throw new RuntimeException("provide cannot be null");
        }
    }

    /**
     * The ClientInfo getters are read when the call is built. The IP may still be null if the
     * lookup has not finished, and an unset screen size throws here.
     */
    private static Call<LoginWithOAuthResponse> requestDoximityLogin(String oauthCode) {
        return Face2GeneApplication.getApiService()
                .validateDoximityOAuth(
                        oauthCode,
                        ClientInfo.getIpAddress(),
                        ClientInfo.getScreenHeight(),
                        ClientInfo.getScreenWidth(),
                        ClientInfo.getOsVersion(),
                        ClientInfo.getDeviceModel(),
                        ClientInfo.getPushToken(),
                        ClientInfo.getPushProvider());
    }

    /**
     * Google's sign-in hands its account to the app, not a code: the account last signed in is
     * sent, and none gives an empty request.
     */
    private static Call<LoginWithOAuthResponse> requestGoogleLogin() {
        return Face2GeneApplication.getApiService()
                .validateGoogleOAuth(
                        new GoogleSignInRequest(GoogleSignIn.getLastSignedInAccount(Face2GeneApplication.getAppContext())),
                        ClientInfo.getIpAddress(),
                        ClientInfo.getScreenHeight(),
                        ClientInfo.getScreenWidth(),
                        ClientInfo.getOsVersion(),
                        ClientInfo.getDeviceModel(),
                        ClientInfo.getPushToken(),
                        ClientInfo.getPushProvider());
    }

    private static Callback<LoginWithOAuthResponse> doximityCallback(final OAuthLoginCallback callback) {
        return new Callback<LoginWithOAuthResponse>() {
            @Override
            public void onResponse(Call<LoginWithOAuthResponse> call, Response<LoginWithOAuthResponse> response) {
                // Only a 2xx reply gets here, and its body is assumed to be non-null.
                if (response.isSuccessful()) {
                    if (callback != null) {
                        // When shouldRegister() is true, only the body goes to onLoginSuccess;
                        // otherwise onLoginResponse receives both the body and the raw response.
                        // With a null callback, a successful reply is dropped.
                        if (response.body().shouldRegister()) {
                            callback.onLoginSuccess(response.body());
                        } else {
                            callback.onLoginResponse(response.body(), response);
                        }
                    }
                } else {
                    // HTTP errors and network failures both report "Doximity Failed", even for
                    // Google logins.
                    notifyFailure(callback, "Doximity Failed");
                }
            }

            @Override
            public void onFailure(Call<LoginWithOAuthResponse> call, Throwable t) {
                notifyFailure(callback, "Doximity Failed");
            }
        };
    }

    /**
     * With a null callback, errors are dropped.
     */
    private static void notifyFailure(OAuthLoginCallback callback, String error) {
        if (callback != null) {
            callback.onLoginError(error);
        }
    }

}
