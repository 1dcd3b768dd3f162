/*
 * Robolectric tests of the clinician's settings: editing the profile, uploading a profile photo
 * and changing the password, each checked against the server's first account. profile() opens the
 * settings through the drawer and waits for the data binding to fill the fields. changePassword()
 * signs in, opens the change-password screen and submits three passwords. The confirmation tests
 * then press the dialog's positive button and wait on the account object, which the app updates
 * through the server.
 */
package com.miterix.face2gene.fragments.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.databinding.FragmentProfileBinding;
import com.miterix.face2gene.image.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    /**
     * The first account on the server, a live JsonObject that the tests read after the app has
     * written to it. The tests treat it as the clinician's account.
     */
    private final JsonObject account;

    public ProfileFragmentTest() throws Exception {
        // JUnit builds a new instance for each test method, so each test fetches its own reference
        // to the account.
        account = Host.server().get("accounts").getAsJsonArray().get(0).getAsJsonObject();
    }

    /** Opens the drawer's settings, whose first tab is the profile, and waits for its fields to be filled. */
    private static FragmentProfileBinding profile(MainActivity activity) throws InterruptedException {
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // The first-name field exists only once the profile tab is attached. Its binding is found
        // through that view, and the fields are read only after no bindings are pending.
        assertTrue(Host.runUntil(() -> activity.findViewById(R.id.fragment_register_first_name_edit_text) != null));
        FragmentProfileBinding profile = DataBindingUtil.findBinding(activity.findViewById(R.id.fragment_register_first_name_edit_text));
        assertTrue(Host.runUntil(() -> !profile.hasPendingBindings()));
        return profile;
    }

    @Test
    public void sendsTheEditedProfileOnLeaving() throws Exception {
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        FragmentProfileBinding profile = profile(activity);
        // Checks that the bound fields were filled from the account before anything is edited.
        assertEquals("Dr.", profile.emailEditText.getText().toString());

        profile.instituteEditText.setText("Children's Hospital");
        // Leaving the settings through the drawer is what sends the edit; no save button is
        // pressed.
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_clinic_dashboard, 0);

        assertTrue(Host.runUntil(() -> "Children's Hospital".equals(account.get("institution").getAsString())));
    }

    @Test
    public void anEmptyFirstNameShowsItsErrorOnTheImeAction() throws Exception {
        FragmentProfileBinding profile = profile(Host.signedIn("clinician@example.org", "clinic-pass-1"));

        profile.firstNameEditText.setText("");
        // The DONE IME action runs the field's validation. String.valueOf turns a missing error
        // into "null", so the assertion fails instead of throwing.
        profile.firstNameEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.register_error_first_name),
                String.valueOf(profile.firstNameLayout.getError()));
    }

    @Test
    public void uploadsThePhotoPickedFromTheGallery() throws Exception {
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        FragmentProfileBinding profile = profile(activity);
        // A 40 by 30 PNG written to the app's cache directory stands as the gallery's pick.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The read permission is granted up front, so the tap goes on to start the picking
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        profile.updatePhotoLayout.performClick();
        // The intent that the tap started for a result is answered with RESULT_OK and the file's
        // URI, as a gallery would answer it.
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertTrue(Host.runUntil(() -> account.has("profile_image")));
        // Scaling 40 by 30 by a factor of 12 gives 480 by 360, so the uploaded image's height must
        // be 360.
        byte[] uploaded = Base64.getDecoder().decode(account.get("profile_image").getAsString());
        // Brought to 480 px on its longer side, as the camera's images are.
        assertEquals(360, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getHeight());
    }

    /** Opens the change of password from the profile's password field, types the passwords and asks for the change. */
    private static ChangePasswordFragment changePassword(String oldPassword, String password, String confirmation) throws Exception {
        // Every call signs in afresh, so each password test starts from the same screen.
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        // Tapping the password field opens a separate change-password screen instead of editing
        // the field in place.
        profile(activity).passwordEditText.performClick();
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof ChangePasswordFragment));
        View screen = Host.shown(activity).getView();
        ((TextView) screen.findViewById(R.id.old_password)).setText(oldPassword);
        ((TextView) screen.findViewById(R.id.new_password)).setText(password);
        ((TextView) screen.findViewById(R.id.confirm_new_password)).setText(confirmation);
        // Valid input leads to a confirmation AlertDialog, which the callers press or check for.
        screen.findViewById(R.id.change_password_btn).performClick();
        return (ChangePasswordFragment) Host.shown(activity);
    }

    @Test
    public void changesThePasswordOnceConfirmed() throws Exception {
        ChangePasswordFragment screen = changePassword("clinic-pass-1", "clinic-pass-9", "clinic-pass-9");
        MainActivity activity = (MainActivity) screen.getActivity();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        try {
            // The account stores the new password as its MD5 hex digest, so the test compares
            // CommonUtils.md5Hex of the typed password.
            assertTrue(Host.runUntil(() -> account.has("password_md5")
                    && CommonUtils.md5Hex("clinic-pass-9").equals(account.get("password_md5").getAsString())));
            // After a successful change the app goes back to the settings tabs.
            assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof SettingsTabWrapperFragment));
        } finally {
            // Runs even when an assertion fails, so this account object is never left with the new
            // password_md5.
            account.remove("password_md5");
        }
    }

    @Test
    public void aWrongOldPasswordIsRefusedWithItsMessage() throws Exception {
        ChangePasswordFragment screen = changePassword("not-my-pass-1", "clinic-pass-9", "clinic-pass-9");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String wrong = screen.getString(R.string.wrong_password);
        // The refusal appears as a Snackbar, read through the design library's snackbar_text view.
        assertTrue(Host.runUntil(() -> screen.getActivity().findViewById(android.support.design.R.id.snackbar_text) != null
                && wrong.equals(((TextView) screen.getActivity().findViewById(android.support.design.R.id.snackbar_text)).getText().toString())));
        // With no password_md5 on the account, the server never stored a change.
        assertFalse(account.has("password_md5"));
    }

    @Test
    public void mismatchedNewPasswordsShowTheirErrorAndAskNothing() throws Exception {
        ChangePasswordFragment screen = changePassword("clinic-pass-1", "clinic-pass-9", "clinic-pass-8");

        TextInputLayout confirmation = screen.getView().findViewById(R.id.confirm_new_password_input_layout);
        assertEquals(screen.getString(R.string.register_error_passwords_not_match), String.valueOf(confirmation.getError()));
        // instanceof is false on null as well, so the check holds whether no dialog or some other
        // dialog was shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
