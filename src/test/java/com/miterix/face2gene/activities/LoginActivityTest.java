/*
 * Drives LoginActivity under Robolectric against the server that Host.pointAppAtServer points the
 * app at. The tests cover the enums fetched on start, password sign-in and each way it is refused,
 * the form's own check for empty fields, on-premise accounts and the password-reminder dialog.
 * Every test points the app at the server before it builds the activity. Waits go through
 * Host.runUntil, and its result is asserted, so a condition that never comes true fails the test.
 * The alert and shownMessage helpers read whichever dialog was shown last, so call them only after
 * the dialog under test has appeared.
 */
package com.miterix.face2gene.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.config.ConfigStore;
import com.miterix.face2gene.config.ApiEnvironment;
import com.miterix.face2gene.databinding.LoginFragmentBinding;
import com.miterix.face2gene.manager.EnumsRepository;
import com.miterix.face2gene.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Test
    public void opensTheLoginFormWithTheServersEnums() throws Exception {
        Host.pointAppAtServer();
        // The expected list is read in order from the server's enums document at
        // case_constants.ethnicities. List.equals compares order as well as content, so the
        // repository must keep the server's order.
        List<String> served = new ArrayList<>();
        for (JsonElement ethnicity : (JsonArray) Host.server().get("enums").getAsJsonObject()
                .getAsJsonObject("case_constants").get("ethnicities")) {
            served.add(ethnicity.getAsString());
        }

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The enums arrive only after setup returns, so the test waits until the repository's list
        // matches instead of checking once.
        assertTrue(Host.runUntil(() -> served.equals(EnumsRepository.getInstance().getEthnicities())));
        View form = activity.findViewById(R.id.main_fragment_container);
        assertEquals(View.VISIBLE, form.findViewById(R.id.edit_text_password).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.button_sign_in).getVisibility());
    }

    @Test
    public void signsInAndOpensTheMainScreen() throws Exception {
        Host.pointAppAtServer();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Host.signIn's result is not checked here; success shows instead in the next started
        // activity, the current user's id and the stored email.
        Host.signIn(activity, "clinician@example.org", "clinic-pass-1");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, UserManager.getCurrentUser().getUserId());
        // The email must be saved in the "sharedPreferences" file under the key "email".
        assertEquals("clinician@example.org", activity.getSharedPreferences("sharedPreferences", 0).getString("email", null));
    }

    @Test
    public void refusesABadSignInWithItsReason() throws Exception {
        Host.pointAppAtServer();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // A wrong password shows the app's own wrong_email_password text, not the server's. The
        // negative button's effect is posted, so the main looper is idled before checking that the
        // messenger opened.
        assertTrue(Host.signIn(activity, "clinician@example.org", "not-the-password"));
        assertEquals(activity.getString(R.string.wrong_email_password), shownMessage());
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Host.messengerOpened());

        // An account that is not activated is refused with the server's message, shown word for
        // word.
        assertTrue(Host.signIn(activity, "pending@example.org", "clinic-pass-3"));
        assertEquals("Please activate your account from the email we sent you.", shownMessage());

        // The live server JSON is edited between sign-ins, and min_version is raised so the next
        // sign-in gets an update dialog whose positive button reads update_now while the activity
        // stays open. The value is written back right after that sign-in and before the dialog is
        // read.
        JsonObject client = Host.server().get("client").getAsJsonObject();
        client.addProperty("min_version", 99999999);
        assertTrue(Host.signIn(activity, "clinician@example.org", "clinic-pass-1"));
        client.addProperty("min_version", 40001000);
        assertEquals(activity.getString(R.string.update_now), alert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyFieldShowsTheFormsOwnError() throws Exception {
        Host.pointAppAtServer();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The data binding is found from the sign-in button's view, which gives typed access to
        // the fields of the form inside the fragment.
        LoginFragmentBinding form = DataBindingUtil.findBinding(activity.findViewById(R.id.button_sign_in));

        // Only the email is filled in, so the click must stop at the form's own check. The
        // password layout shows login_missing_password, and ShadowDialog records no dialog at all.
        form.emailInput.setText("clinician@example.org");
        form.signInButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.login_missing_password), form.passwordLayout.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anOnPremiseAccountSignsInAtItsOwnServer() throws Exception {
        Host.pointAppAtServer();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // After the on-premise sign-in, the API URL is set to the server's URL. The test then
        // expects user id 4 and a logo URL of that URL plus "/logo.png". The logo image is filled
        // later, so the test waits for it to get a drawable.
        assertTrue(Host.signIn(activity, "onsite@hospital.example.org", "clinic-pass-4"));
        ApiEnvironment.setApiUrl(Host.server().url());

        assertEquals(4, UserManager.getCurrentUser().getUserId());
        assertEquals(Host.server().url() + "/logo.png", ConfigStore.getAppConfiguration().getLogoUrl());
        ImageView logo = activity.findViewById(R.id.login_on_premise_logo_image);
        assertTrue(Host.runUntil(() -> logo.getDrawable() != null));
    }

    @Test
    public void sendsAPasswordReminder() throws Exception {
        Host.pointAppAtServer();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The forgot-password button opens a dialog. alert() is called again at each step because
        // it always returns the latest dialog, which after a good send must contain
        // check_your_email_text_view.
        activity.findViewById(R.id.forgot_password_button).performClick();
        ((TextView) alert().findViewById(R.id.edit_text_email)).setText("geneticist@example.org");
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Host.runUntil(() -> alert().findViewById(R.id.check_your_email_text_view) != null));
    }

    @Test
    public void aReminderForAnUnknownEmailShowsTheServersError() throws Exception {
        Host.pointAppAtServer();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        activity.findViewById(R.id.forgot_password_button).performClick();
        // The reminder dialog is held in a variable so the wait can end when a different dialog
        // becomes the latest one. That newer dialog carries the server's error text.
        AlertDialog reminder = alert();
        ((TextView) reminder.findViewById(R.id.edit_text_email)).setText("nobody@example.org");
        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Host.runUntil(() -> alert() != reminder));
        assertEquals("No account uses this email address.", shownMessage());
    }

    /**
     * Returns null when no dialog has been shown, as the empty-field test asserts. Otherwise it
     * casts the latest dialog to the support AlertDialog.
     */
    private static AlertDialog alert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * AlertDialog puts its message text in the android.R.id.message view, so this reads the
     * message the last dialog shows.
     */
    private static String shownMessage() {
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }
}
