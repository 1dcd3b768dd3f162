/*
 * Drives the case list of a signed-in MainActivity under Robolectric, checking what the app shows
 * against case objects that the tests add to the shared "cases" array held by Host's server. The
 * tests cover paging, reloading on a pull, the intake alert, the empty text, filters and sort,
 * follow and delete through a row's long press, and search. The helpers read the loaded cases
 * through CaseRepository's getCases. They reach rows by RecyclerView child index, which matches
 * the repository index only while the list is scrolled to the top. Tests that add many cases
 * remove them in finally blocks, so the shared array is left as the other tests expect.
 */
package com.miterix.face2gene.fragments.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.databinding.Observable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.activities.MainActivityTest;
import com.miterix.face2gene.databinding.DialogReLoginBinding;
import com.miterix.face2gene.fragments.search.SearchCasesFragment;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.Case;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CaseListFragmentTest {
    /** Adds a case of the clinician's to the server's state, as if made elsewhere. */
    private static JsonObject serverCase(int caseId, String name, String status) throws Exception {
        JsonObject aCase = new JsonObject();
        aCase.addProperty("case_id", caseId);
        // A user_id of 1 is what listsFortyCases counts as the clinician's own case.
        aCase.addProperty("user_id", 1);
        aCase.addProperty("custom_name", name);
        aCase.addProperty("status", status);
        aCase.addProperty("updated_at", "2026-12-14 10:00:00");
        aCase.addProperty("is_pinned", "0");
        // The same object is put into the server's array and returned, so a test can read the
        // server's later changes to it, as followsAndDeletesACase does with is_pinned.
        Host.server().get("cases").getAsJsonArray().add(aCase);
        return aCase;
    }

    /** Adds that many pending cases, named "Paged 0" on. */
    private static List<JsonObject> paged(int count) throws Exception {
        List<JsonObject> added = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Ids run from 500, so paged(81) uses 500 to 580 and stays clear of the single cases
            // at 601 and above.
            added.add(serverCase(500 + i, "Paged " + i, "PENDING"));
        }
        return added;
    }

    /**
     * Keeps the repository's order, which filtersAndSortsTheList compares against an exact list.
     */
    private static List<Integer> listed() {
        List<Integer> ids = new ArrayList<>();
        for (Case aCase : CaseRepository.getInstance().getCases()) {
            ids.add(aCase.getCaseId());
        }
        return ids;
    }

    private static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.case_list_recycler_view);
    }

    /** The view under root whose text starts with the given text. */
    private static View withText(View root, String text) {
        // Searches depth first and returns the first match in child order. It gives null when
        // nothing matches, so a caller that clicks the result fails with a NullPointerException.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the row's actions with a long press and picks the given one. */
    private static void caseAction(MainActivity activity, int caseId, int action) throws Exception {
        // Waits until the case is loaded and its row is laid out. The repository index is used as
        // the child index below, and enough children must exist for getChildAt to reach it.
        assertTrue(Host.runUntil(() -> listed().contains(caseId) && list(activity).getChildCount() > listed().indexOf(caseId)));
        // The long press opens an AlertDialog of actions, and the action is used as the list
        // position. In these tests 0 follows the case and 1 asks to delete it.
        list(activity).getChildAt(listed().indexOf(caseId)).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, action, action);
    }

    /** Pulls the list down: the swipe layout calls its refresh listener. */
    private static void pull(MainActivity activity) throws Exception {
        // The refresh listener is in a private field, so it is read by reflection and called
        // directly. Renaming that field would make getDeclaredField throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.case_list_swipe_refresh))).onRefresh();
    }

    @Test
    public void listsFortyCasesAPageWithTheIntakeAlertAndReloadsOnPull() throws Exception {
        // The clinician may already have cases, so the expected totals are counted from the whole
        // array rather than taken from the 41 added.
        JsonArray cases = Host.server().get("cases").getAsJsonArray();
        List<JsonObject> added = paged(41);
        // Only the first added case becomes an unviewed intake, so the alert's count is one more
        // than any such cases already there.
        added.get(0).addProperty("source", "PATIENT_INTAKE");
        added.get(0).addProperty("was_viewed", 0);
        int mine = 0;
        int unviewedIntakes = 0;
        for (JsonElement element : cases) {
            JsonObject aCase = element.getAsJsonObject();
            if (aCase.get("user_id").getAsInt() == 1) {
                mine++;
                // An unviewed intake has a "source" and a was_viewed of 0. Cases of other users
                // are skipped.
                unviewedIntakes += aCase.has("source") && aCase.get("was_viewed").getAsInt() == 0 ? 1 : 0;
            }
        }
        // Copied into unchanging locals so the lambdas below can capture them.
        int total = mine;
        int intakes = unviewedIntakes;
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        try {
            // The first page holds 40 cases. With at least 41 owned cases, at least one is left
            // for the next page.
            assertTrue(Host.runUntil(() -> listed().size() == 40));
            TextView intake = activity.findViewById(R.id.patient_intake_alert);
            assertTrue(Host.runUntil(() -> intake.getVisibility() == View.VISIBLE
                    && intake.getText().toString().equals(activity.getString(R.string.patient_intake_alert_text, intakes))));

            // Scrolling to position 39, the last row of the first page, asks for the next page.
            // That page must bring the rest, so the count reaches the full total.
            list(activity).scrollToPosition(39);
            assertTrue(Host.runUntil(() -> listed().size() == total));
        } finally {
            // The cases are removed before the pull. The reload should then show total minus 41,
            // and the adapter's count must match, which shows the view was refreshed as well as
            // the repository.
            added.forEach(cases::remove);
        }
        pull(activity);
        assertTrue(Host.runUntil(() -> listed().size() == total - added.size() && list(activity).getAdapter().getItemCount() == listed().size()));
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        JsonArray cases = Host.server().get("cases").getAsJsonArray();
        List<JsonObject> added = paged(41);
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        try {
            // Waits for the first page, and for Host to report answered, before the session
            // expires. This way the expiry hits the next-page request and not the first load.
            assertTrue(Host.runUntil(() -> listed().size() == 40 && Host.answered()));
            Host.server().expireSessions();
            // The next-page request now fails on the expired session, which brings up the re-login
            // form.
            list(activity).scrollToPosition(39);
            DialogReLoginBinding form = MainActivityTest.reLoginForm(activity);
            form.passwordInput.setText("clinic-pass-1");
            form.signInButton.performClick();
            // The re-login dialog is the fragment tagged with the empty string, so its absence
            // means the sign-in went through.
            assertTrue(Host.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("") == null && Host.answered()));

            // Scrolls back to the top and waits until child 0 is position 0's view, so the next
            // scroll to 39 is a fresh scroll that can ask for the page again.
            list(activity).scrollToPosition(0);
            assertTrue(Host.runUntil(() -> list(activity).getChildAt(0) == list(activity).findViewHolderForAdapterPosition(0).itemView));
            list(activity).scrollToPosition(39);
            // More than 40 cases means the page that failed was requested again and loaded.
            assertTrue(Host.runUntil(() -> listed().size() > 40));
        } finally {
            added.forEach(cases::remove);
        }
    }

    @Test
    public void anEmptyListShowsItsTextWithTheNewCaseLink() throws Exception {
        // This account has no cases, as the wait on an empty list below requires.
        MainActivity activity = Host.signedIn("geneticist@example.org", "clinic-pass-2");
        TextView empty = activity.findViewById(R.id.empty_case_text_view);
        assertTrue(Host.runUntil(() -> listed().isEmpty() && empty.getVisibility() == View.VISIBLE));
        Spanned text = (Spanned) empty.getText();
        // Only the first clickable span is checked, and its text must be the tap string.
        ClickableSpan[] link = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(activity.getString(R.string.case_list_empty_tap_string),
                text.subSequence(text.getSpanStart(link[0]), text.getSpanEnd(link[0])).toString());
    }

    @Test
    public void filtersAndSortsTheList() throws Exception {
        serverCase(601, "Aaron", "UNDIAGNOSED");
        serverCase(602, "Zoe", "UNDIAGNOSED");
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        assertTrue(Host.runUntil(() -> listed().contains(602)));
        shadowOf(activity).clickMenuItem(R.id.toolbar_filter);
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof FiltersContainerFragment));
        View filters = Host.shown(activity).getView();

        // The status filter's label carries its count. Two UNDIAGNOSED cases, 601 and 602, give
        // "(2)", and filtering leaves just them, so the clinician must have no other UNDIAGNOSED
        // case.
        withText(filters, "UNDIAGNOSED (2)").performClick();
        assertTrue(Host.runUntil(() -> listed().size() == 2));

        ((ViewPager) filters.findViewById(R.id.filters_sort_view_pager)).setCurrentItem(1);
        // The condition never holds and its result is ignored. It only lets the pager's pending
        // work run before its views are searched.
        Host.runUntil(() -> false);
        View byName = withText(filters, activity.getResources().getStringArray(R.array.sort_options)[1]);
        // The first tap on the second sort option puts Zoe (602) before Aaron (601). A second tap
        // reverses the order.
        byName.performClick();
        assertTrue(Host.runUntil(() -> listed().equals(List.of(602, 601))));
        byName.performClick();
        assertTrue(Host.runUntil(() -> listed().equals(List.of(601, 602))));

        // The filter menu item toggles, so a second click goes back to the dashboard.
        shadowOf(activity).clickMenuItem(R.id.toolbar_filter);
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof DashboardFragment));
    }

    @Test
    public void followsAndDeletesACase() throws Exception {
        JsonObject aCase = serverCase(701, "To follow and delete", "PENDING");
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");

        // Action 0 follows the case, which the server records as is_pinned "1" on the seeded
        // object.
        caseAction(activity, 701, 0);
        assertTrue(Host.runUntil(() -> "1".equals(aCase.get("is_pinned").getAsString())));

        // Action 1 asks for confirmation before it deletes.
        caseAction(activity, 701, 1);
        // Lets the confirmation dialog show before its positive button is clicked.
        Host.runUntil(() -> false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> !listed().contains(701)));
        JsonArray cases = Host.server().get("cases").getAsJsonArray();
        // The delete must reach the server as well as the repository.
        assertTrue(Host.runUntil(() -> !cases.contains(aCase)));
    }

    @Test
    public void aCaseThatTheServerFailsToDeleteLeavesTheListAndComesBack() throws Exception {
        JsonObject aCase = serverCase(702, "Deleted elsewhere", "PENDING");
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        // Opens the delete prompt before the case leaves the server, so the delete the user
        // confirms is refused.
        caseAction(activity, 702, 1);
        Host.server().get("cases").getAsJsonArray().remove(aCase);
        List<Boolean> listedOnChange = new ArrayList<>();
        // Records on every change of the list whether 702 is in it, so the test can see whether it
        // was ever removed before it came back.
        CaseRepository.getInstance().getCaseList().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                listedOnChange.add(listed().contains(702));
            }
        });
        Host.runUntil(() -> false);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The case must first be dropped from the list, then restored after the failure, with the
        // adapter in step with the repository.
        assertTrue(Host.runUntil(() -> listedOnChange.contains(false) && listed().contains(702)
                && list(activity).getAdapter().getItemCount() == listed().size()));
    }

    @Test
    public void searchesCasesAndOpensTheOneTapped() throws Exception {
        serverCase(801, "Searched Sought", "PENDING");
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        Host.runUntil(() -> listed().contains(801));
        activity.getSearchView().findViewById(android.support.v7.appcompat.R.id.search_button).performClick();
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof SearchCasesFragment));
        SearchView search = activity.getSearchView();

        // A query without a match shows the title view with the empty-search text.
        search.setQuery("no such patient", false);
        assertTrue(Host.runUntil(() -> activity.getTitleView().getVisibility() == View.VISIBLE));
        assertEquals(activity.getString(R.string.search_cases_empty), activity.getTitleView().getText().toString());

        // The lower-case "sought" finds "Searched Sought", so the search does not depend on case.
        // Exactly one result row must be laid out before it is tapped.
        search.setQuery("sought", false);
        RecyclerView results = Host.shown(activity).getView().findViewById(R.id.search_fragment_recycler_view);
        assertTrue(Host.runUntil(() -> results.getChildCount() == 1 && results.getAdapter().getItemCount() == 1));
        results.getChildAt(0).performClick();
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof CaseFragment));
        // Tapping the result makes it the repository's current case.
        assertEquals(801, CaseRepository.getInstance().getCurrentCase().getCaseId());
    }

    @Test
    public void theSearchPagesThroughEveryMatch() throws Exception {
        JsonArray cases = Host.server().get("cases").getAsJsonArray();
        List<JsonObject> added = paged(81);
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        try {
            // Waits for the dashboard's loading to be answered before searching.
            assertTrue(Host.runUntil(Host::answered));
            activity.getSearchView().findViewById(android.support.v7.appcompat.R.id.search_button).performClick();
            assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof SearchCasesFragment));
            activity.getSearchView().setQuery("Paged", false);
            RecyclerView results = Host.shown(activity).getView().findViewById(R.id.search_fragment_recycler_view);
            // 81 matches come in pages of 40: 40, then 80, then 81. Scrolling to the last shown
            // row asks for each next page, and Host must report answered before each scroll.
            for (int shown : new int[] {40, 80, 81}) {
                assertTrue(Host.runUntil(() -> results.getAdapter().getItemCount() == shown && Host.answered()));
                results.scrollToPosition(shown - 1);
            }
        } finally {
            added.forEach(cases::remove);
        }
    }
}
