/*
 * Feeds OAuthResponseActivity the intent that an AppAuth authorization response produces, then
 * checks how the LoginActivity already open reacts. The redirect helper builds a minimal request
 * that uses one page for both endpoints, wraps a response carrying the given code through
 * toIntent, and sets an action built from the provider name. LoginActivity is built first in each
 * test because the outcome shows on it: it finishes, shows a fragment or shows a dialog.
 */
package com.miterix.face2gene.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.fragments.clinic.RegisterFragment;
import com.miterix.face2gene.manager.UserManager;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationServiceConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OAuthResponseActivityTest {
    /** The redirect that the sign-in provider sends back to the app, with its code. */
    private static Intent redirect(String code, String provider) {
        Uri page = Uri.parse("https://signin.example/oauth");
        AuthorizationRequest request = new AuthorizationRequest.Builder(new AuthorizationServiceConfiguration(page, page),
                "client", "code", Uri.parse("com.miterix.face2gene:/oauth")).build();
        // For example, the provider "GOOGLE" gives the action
        // "com.miterix.face2gene.oauth.HANDLE_GOOGLE_AUTHORIZATION_RESPONSE". The provider is
        // inserted exactly as passed, in upper case.
        return new AuthorizationResponse.Builder(request).setAuthorizationCode(code).build().toIntent()
                .setAction("com.miterix.face2gene.oauth.HANDLE_" + provider + "_AUTHORIZATION_RESPONSE");
    }

    @Test
    public void anExistingDoximityUserIsSignedIn() throws Exception {
        Host.pointAppAtServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Robolectric.buildActivity(OAuthResponseActivity.class, redirect("doximity-code-1", "DOXIMITY")).setup();

        // A code that belongs to a known account finishes the login screen, starts MainActivity
        // and sets the current user to that account's email.
        assertTrue(Host.runUntil(login::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("clinician@example.org", UserManager.getCurrentUser().getEmail());
    }

    @Test
    public void aNewDoximityUserIsAskedToRegister() throws Exception {
        Host.pointAppAtServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Robolectric.buildActivity(OAuthResponseActivity.class, redirect("doximity-code-2", "DOXIMITY")).setup();

        // A code with no matching account shows RegisterFragment, sets the login type and fills in
        // the email the server returned.
        assertTrue(Host.runUntil(() -> Host.shown(login) instanceof RegisterFragment));
        assertEquals("Doximity", login.getLoginType());
        TextView email = login.findViewById(R.id.fragment_register_email_edit_text);
        assertEquals("new.doctor@example.org", email.getText().toString());
    }

    @Test
    public void aGoogleRedirectWithNoSignedInAccountShowsTheError() throws Exception {
        Host.pointAppAtServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Robolectric.buildActivity(OAuthResponseActivity.class, redirect("google-code", "GOOGLE")).setup();

        // The title comes from no_oauth_available_title formatted with the provider's display
        // name, and the login screen stays open.
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals(login.getString(R.string.no_oauth_available_title, "Google"), title.getText().toString());
        assertFalse(login.isFinishing());
    }
}
