/*
 * Reports an OAuth login's outcome: success with the parsed response, a response paired with the
 * raw Retrofit response, or an error message.
 */
package com.miterix.face2gene.listeners;

import com.miterix.face2gene.models.LoginWithOAuthResponse;

import retrofit2.Response;

public interface OAuthLoginCallback {
    void onLoginSuccess(LoginWithOAuthResponse response);
    void onLoginResponse(LoginWithOAuthResponse response, Response rawResponse);
    void onLoginError(String errorMessage);
}
