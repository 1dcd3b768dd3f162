/*
 * Checks that the settings screen sends its changes to the server: after sign-in it opens settings
 * from the navigation menu, turns on the notifications switch and picks the third team in the
 * default-mode spinner. It then waits until the server's first account holds email_pref true and a
 * default_department of "8".
 */
package com.miterix.face2gene.fragments.clinic;

import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    @Test
    public void sendsTheEmailPreferenceAndTheDefaultTeam() throws Exception {
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        assertTrue(Host.runUntil(() -> activity.findViewById(R.id.case_default_mode) != null));
        JsonObject account = Host.server().get("accounts").getAsJsonArray().get(0).getAsJsonObject();
        JsonObject settings = account.getAsJsonObject("user_setting");

        ((Switch) activity.findViewById(R.id.check_box_notifications)).setChecked(true);
        Spinner teams = activity.findViewById(R.id.case_default_mode);
        // The spinner's teams fill in after the screen shows, so the third entry is waited for
        // before it is selected.
        assertTrue(Host.runUntil(() -> "Craniofacial Team".equals(teams.getItemAtPosition(2))));
        teams.setSelection(2);

        try {
            assertTrue(Host.runUntil(() -> account.has("email_pref") && account.get("email_pref").getAsBoolean()
                    && settings.has("default_department") && "8".equals(settings.get("default_department").getAsString())));
        } finally {
            // Runs even when the wait fails, so later tests find default_department unset.
            settings.remove("default_department");
        }
    }
}
