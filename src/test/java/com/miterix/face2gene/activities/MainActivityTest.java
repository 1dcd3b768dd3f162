/*
 * Tests MainActivity after a sign-in made through Host.signedIn: accepting the terms, signing in
 * again after an expired session or a 401 broadcast, and signing out. They also cover the guard
 * against a missing user, the drawer's sections, the switch to the forums and the in-app notice
 * bar. acceptTerms and reLoginForm reach dialogs through the support fragment manager. reLoginForm
 * is public and returns the re-login dialog's data binding, so other tests can fill in the same
 * form. Server updates and fragment changes happen later, so they are waited for with
 * Host.runUntil and the result is asserted.
 */
package com.miterix.face2gene.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.databinding.DialogReLoginBinding;
import com.miterix.face2gene.dialogs.AcceptTosDialogFragment;
import com.miterix.face2gene.dialogs.ReLoginDialogFragment;
import com.miterix.face2gene.dialogs.SelectFace2GeneAppFragment;
import com.miterix.face2gene.fragments.clinic.DashboardFragment;
import com.miterix.face2gene.fragments.clinic.NotificationsFragment;
import com.miterix.face2gene.fragments.clinic.SettingsTabWrapperFragment;
import com.miterix.face2gene.fragments.forums.ForumListFragment;
import com.miterix.face2gene.fragments.forums.ShareCaseToForumFragment;
import com.miterix.face2gene.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Presses OK on the terms dialog shown under the tag "AcceptTosDialogFragment". That fragment
     * must already be added; otherwise the lookup returns null and the call on it throws.
     */
    private static void acceptTerms(MainActivity activity) {
        AcceptTosDialogFragment terms = (AcceptTosDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AcceptTosDialogFragment");
        ((AlertDialog) terms.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits for the re-login dialog that a 401 brings, and gives its form. */
    public static DialogReLoginBinding reLoginForm(MainActivity activity) throws InterruptedException {
        // The fragment is added some time after the 401, so the lookup is retried until it
        // succeeds. The binding is then found from the sign-in button inside the dialog's view.
        assertTrue(Host.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("") != null));
        Dialog reLogin = ((ReLoginDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        return DataBindingUtil.findBinding(reLogin.findViewById(R.id.re_login_button_sign_in));
    }

    @Test
    public void asksANewUserToAcceptTheTermsAndSendsTheAcceptance() throws Exception {
        MainActivity activity = Host.signedIn("geneticist@example.org", "clinic-pass-2");

        acceptTerms(activity);

        // The account is read as server JSON at index 1 of accounts, and the test waits until its
        // accepted_tos field reads "1" after the acceptance is sent.
        JsonElement account = Host.server().get("accounts").getAsJsonArray().get(1);
        assertTrue(Host.runUntil(() -> "1".equals(account.getAsJsonObject().get("accepted_tos").getAsString())));
    }

    @Test
    public void asksForThePasswordAgainWhenTheSessionHasExpired() throws Exception {
        MainActivity activity = Host.signedIn("geneticist@example.org", "clinic-pass-2");
        // Sessions are expired before the terms are accepted, so the request the acceptance sends
        // meets an expired session and brings up the re-login dialog, with the user's email
        // already filled in.
        Host.server().expireSessions();
        acceptTerms(activity);

        DialogReLoginBinding form = reLoginForm(activity);
        assertEquals("geneticist@example.org", form.emailInput.getText().toString());
        form.passwordInput.setText("clinic-pass-2");
        form.signInButton.performClick();

        // Signing in again as the same user removes the dialog and leaves the activity running.
        assertTrue(Host.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("") == null));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anotherAccountInTheReLoginDialogEndsTheSession() throws Exception {
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        // Sending this local broadcast action is enough to bring up the re-login dialog; no server
        // call is involved.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("HTTP 401: Login Forbidden"));
        DialogReLoginBinding form = reLoginForm(activity);

        // Signing in as a different account ends the session. The activity finishes, the
        // different-user toast string is shown, and LoginActivity is started.
        form.emailInput.setText("geneticist@example.org");
        form.passwordInput.setText("clinic-pass-2");
        form.signInButton.performClick();

        assertTrue(Host.runUntil(activity::isFinishing));
        assertEquals(activity.getString(R.string.re_login_login_with_doximity_different_user), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signsOutFromTheDrawer() throws Exception {
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");

        // Sign-out starts LoginActivity with postLogout set to true and clears the logged-in user
        // at once. The server's list of signed-in users changes later, so only that part is waited
        // for.
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_sign_out, 0);

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("postLogout", false));
        assertNull(UserManager.getInstance().getLoggedInUser());
        ApiServer server = Host.server();
        assertTrue(Host.runUntil(() -> !server.signedIn().contains("clinician@example.org")));
    }

    @Test
    public void withoutASignedInUserTheMainScreenGoesToTheLogin() throws Exception {
        Host.pointAppAtServer();
        // With no logged-in user, MainActivity finishes during setup and starts LoginActivity.
        UserManager.getInstance().logout();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDrawerOpensEachSection() throws Exception {
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        // The drawer header must show the signed-in user's name from the server's data.
        TextView userName = activity.navigationView.getHeaderView(0).findViewById(R.id.textViewUserName);
        assertEquals("Dr. Dana Levi", userName.getText().toString());
        Menu drawer = activity.navigationView.getMenu();

        // Notifications, settings and the dashboard each replace the shown fragment, and each
        // change is waited for. Support opens the messenger. Privacy starts WebViewActivity, which
        // is built here from that intent to check that its WebView loaded privacy_url. Neither of
        // these two changes the shown fragment, so the dashboard is still shown.
        drawer.performIdentifierAction(R.id.nav_notifications, 0);
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof NotificationsFragment));
        drawer.performIdentifierAction(R.id.nav_settings, 0);
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof SettingsTabWrapperFragment));
        drawer.performIdentifierAction(R.id.nav_clinic_dashboard, 0);
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof DashboardFragment));

        drawer.performIdentifierAction(R.id.nav_support, 0);
        assertTrue(Host.messengerOpened());
        drawer.performIdentifierAction(R.id.nav_privacy_security, 0);
        WebViewActivity privacy = Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(activity.getString(R.string.privacy_url), shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(Host.shown(activity) instanceof DashboardFragment);
    }

    @Test
    public void theSuiteLinkSwitchesToTheForums() throws Exception {
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");

        // The suite link opens the app-selection dialog fragment. Choosing forums finishes
        // MainActivity at once, with no wait needed. ForumsActivity, built from the started
        // intent, opens the forum list, and its own drawer then opens the share-case screen.
        activity.navigationView.getHeaderView(0).findViewById(R.id.face2gene_suit_text_view).performClick();
        assertTrue(Host.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("") instanceof SelectFace2GeneAppFragment));
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("")).getDialog()
                .findViewById(R.id.switch_app_forums).performClick();

        assertTrue(activity.isFinishing());
        ForumsActivity forums = Robolectric.buildActivity(ForumsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertFalse(forums.isFinishing());
        assertTrue(Host.shown(forums) instanceof ForumListFragment);
        forums.navigationView.getMenu().performIdentifierAction(R.id.nav_forums_share_case, 0);
        assertTrue(Host.runUntil(() -> Host.shown(forums) instanceof ShareCaseToForumFragment));
    }

    @Test
    public void aNoticeShowsInTheBarAndATapFollowsItsLink() throws Exception {
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        // Animation frames then move only with the test's clock, as on a device.
        ShadowChoreographer.setPaused(true);

        // The broadcast carries a deep_link and a message. The bar fades in, so the test waits
        // until its alpha reaches 1 before it checks the text. Tapping the bar follows the link to
        // NotificationsFragment and hides the bar.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("notification_deep_link")
                .putExtra("deep_link", "face2gene://notification").putExtra("message", "A colleague commented on your case"));
        TextView bar = activity.notificationBarTextView;
        assertTrue(Host.runUntil(() -> bar.getAlpha() == 1f));
        assertTrue(bar.isShown() && bar.getText().toString().startsWith("A colleague commented on your case"));

        bar.performClick();
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof NotificationsFragment));
        assertFalse(bar.isShown());
    }
}
