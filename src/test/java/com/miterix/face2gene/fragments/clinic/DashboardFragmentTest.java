/*
 * Signs in as the clinician and checks two things on the dashboard: the action bar title counts
 * that account's cases on the server, and the dashboard holds the case list and opens its new-case
 * bottom sheet when tapped.
 */
package com.miterix.face2gene.fragments.clinic;

import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomSheetBehavior;

import com.google.gson.JsonElement;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {
    @Test
    public void countsTheCasesInTheTitleAndOpensTheNewCaseSheet() throws Exception {
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        int cases = 0;
        for (JsonElement aCase : Host.server().get("cases").getAsJsonArray()) {
            // Only cases whose user_id is 1 are counted. With three such cases the expected title
            // is the My Cases text followed by " (3)".
            cases += aCase.getAsJsonObject().get("user_id").getAsInt() == 1 ? 1 : 0;
        }
        String title = activity.getString(R.string.nav_title_my_cases) + " (" + cases + ")";
        assertTrue(Host.runUntil(() -> title.equals(String.valueOf(activity.getSupportActionBar().getTitle()))));

        DashboardFragment dashboard = (DashboardFragment) Host.shown(activity);
        assertTrue(dashboard.getChildFragmentManager().findFragmentById(R.id.dashboard_case_list) instanceof CaseListFragment);
        // The behaviour is taken from the bar before the click, so the wait below watches the same
        // behaviour that the click expands.
        BottomSheetBehavior sheet = BottomSheetBehavior.from(dashboard.addCaseBar);
        dashboard.getView().findViewById(R.id.add_case_main_layout).performClick();
        assertTrue(Host.runUntil(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED));
    }
}
