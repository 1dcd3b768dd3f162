package com.miterix.face2gene.login;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Locale;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.a.e;
import net.openid.appauth.a.i;
import net.openid.appauth.a.j;
import net.openid.appauth.b_2;
import net.openid.appauth.d;
import net.openid.appauth.f;
import net.openid.appauth.g;

/**
 * Builds an authorization service in the constructor, and dispose releases it.
 */
public class OAuthHelper {

    private g authService;
    private boolean chromeAvailable = false;

    public OAuthHelper(Context context) {
        initAuthService(context);
        checkChromeAvailable(context);

    }

    /**
     * chromeAvailable becomes true if any installed browser matches a filter built from the Chrome
     * package. It is never reset to false here.
     */
    public void checkChromeAvailable(Context context) {
        String usePackage = "com.android.chrome";
        j dialerSet = new j(usePackage, net.openid.appauth.a.f.a_2.a, true, i.a);

        for (net.openid.appauth.a.b browser : net.openid.appauth.a.d.a(context)) {

            if (dialerSet.a(browser)) {
                chromeAvailable = true;
            }

        }
    }

    private void initAuthService(Context context) {
        e serviceConfig = new e(j.a);

        b_2 authRequest = new b_2.a_2()
                .a(serviceConfig)
                .a();

        authService = new g(context, authRequest);
    }

    /**
     * Returns null when the intent carries no response. The result object built from the response
     * and exception is only logged.
     */
    public static String extractAuthCode(Intent i) {
        f response = f.a(i);
        AuthorizationException ex = AuthorizationException.a(i);
        String authCode = null;

        if (response != null) {
            d result = new d(response, ex);
            Log.i("OAuth", String.format(Locale.US, "Handled Authorization Response %s ", result.toString()));
            authCode = response.d;
        }

        return authCode;
    }

    public void dispose() {
        if (authService != null) {
            authService.a();
        }
    }

}
