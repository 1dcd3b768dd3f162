/*
 * Wraps AppAuth for the OAuth browser flow. The constructor builds an AuthorizationService limited
 * to Chrome Custom Tabs, then records whether a Chrome install with the known signature is
 * present. extractAuthCode reads the authorization code from the redirect intent, and dispose
 * releases the service.
 */
package com.miterix.face2gene.login;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Locale;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.browser.BrowserWhitelist;
import net.openid.appauth.browser.VersionRange;
import net.openid.appauth.browser.VersionedBrowserMatcher;
import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;

public class OAuthHelper {

    private AuthorizationService authService;
    private boolean chromeAvailable = false;

    public OAuthHelper(Context context) {
        initAuthService(context);
        checkChromeAvailable(context);

    }

    /**
     * Scans every installed browser and sets chromeAvailable when any version of Chrome matches in
     * custom-tab mode. The flag is only ever set to true and never reset.
     */
    public void checkChromeAvailable(Context context) {
        String usePackage = "com.android.chrome";
        VersionedBrowserMatcher dialerSet = new VersionedBrowserMatcher(usePackage, net.openid.appauth.browser.Browsers.Chrome.SIGNATURE_SET, true, VersionRange.ANY_VERSION);

        for (net.openid.appauth.browser.BrowserDescriptor browser : net.openid.appauth.browser.BrowserSelector.getAllBrowsers(context)) {

            if (dialerSet.matches(browser)) {
                chromeAvailable = true;
            }

        }
    }

    private void initAuthService(Context context) {
        BrowserWhitelist serviceConfig = new BrowserWhitelist(VersionedBrowserMatcher.CHROME_CUSTOM_TAB);

        AppAuthConfiguration authRequest = new AppAuthConfiguration.Builder()
                .setBrowserMatcher(serviceConfig)
                .build();

        authService = new AuthorizationService(context, authRequest);
    }

    /**
     * Returns null when the intent carries no authorization response. Any AuthorizationException
     * is used only in the logged AuthState and is never returned.
     */
    public static String extractAuthCode(Intent i) {
        AuthorizationResponse response = AuthorizationResponse.fromIntent(i);
        AuthorizationException ex = AuthorizationException.fromIntent(i);
        String authCode = null;

        if (response != null) {
            AuthState result = new AuthState(response, ex);
            // Locale.US keeps the log formatting the same whatever the device locale.
            Log.i("OAuth", String.format(Locale.US, "Handled Authorization Response %s ", result.toString()));
            authCode = response.authorizationCode;
        }

        return authCode;
    }

    public void dispose() {
        if (authService != null) {
            authService.dispose();
        }
    }

}
