/*
 * Drives the case overview screen of a signed-in activity under Robolectric, using cases that
 * serverCase adds to the server's JSON state. The helpers are public or package-level so the other
 * clinic tests can reuse them. openCase walks through sign-in, search and a tap; rows and row find
 * the list and one of its rows; texts flattens a view's text; confirm answers a dialog. Tests see
 * the app's changes by polling the same JsonObject that serverCase put into the cases array. ADDED
 * is shared static state, so every test class that adds cases must call removeAdded after each
 * test, as tearDown does here.
 */
package com.miterix.face2gene.fragments.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.dialogs.NoPhotosEditDialog;
import com.miterix.face2gene.enums.CaseStatus;
import com.miterix.face2gene.fragments.search.SearchCasesFragment;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.Case;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CaseOverviewFragmentTest {
    /**
     * Holds each object that serverCase put on the server, by reference, so removeAdded takes back
     * exactly those. It is static because the helpers are static and are called from other test
     * classes.
     */
    private static final List<JsonObject> ADDED = new ArrayList<>();

    /** Adds a case of the clinician's to the server's state, as if made elsewhere; removeAdded takes it away. */
    public static JsonObject serverCase(int caseId, String status) throws Exception {
        JsonObject aCase = new JsonObject();
        aCase.addProperty("case_id", caseId);
        aCase.addProperty("user_id", 1);
        aCase.addProperty("custom_name", "Case " + caseId);
        aCase.addProperty("status", status);
        aCase.addProperty("updated_at", "2020-01-01 10:00:00");
        aCase.addProperty("is_pinned", "0");
        // The same object goes into the server's array and back to the caller. Properties the
        // caller adds later, and changes the app makes through the server, therefore show on the
        // returned object.
        Host.server().get("cases").getAsJsonArray().add(aCase);
        ADDED.add(aCase);
        return aCase;
    }

    /** Leaves the server's cases as the other tests expect them. */
    public static void removeAdded() throws Exception {
        // JsonArray.remove returns false for an element that is no longer there, so a case that a
        // test already deleted or took off the server is skipped without error.
        ADDED.forEach(Host.server().get("cases").getAsJsonArray()::remove);
        ADDED.clear();
    }

    @After
    public void tearDown() throws Exception {
        removeAdded();
    }

    /** Signs in, finds the case by its name through the search and taps it; waits for its overview's rows. */
    public static MainActivity openCase(int caseId) throws Exception {
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        // Tapping the collapsed SearchView's search button opens the search screen that the next
        // line waits for.
        activity.getSearchView().findViewById(android.support.v7.appcompat.R.id.search_button).performClick();
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof SearchCasesFragment));
        // The query is typed without submitting. The wait below needs exactly one result row and
        // one adapter item, so the name must match no other case; this is why each test uses its
        // own case id.
        activity.getSearchView().setQuery("Case " + caseId, false);
        RecyclerView results = Host.shown(activity).getView().findViewById(R.id.search_fragment_recycler_view);
        assertTrue(Host.runUntil(() -> results.getChildCount() == 1 && results.getAdapter().getItemCount() == 1));
        results.getChildAt(0).performClick();
        // More than three laid-out rows means at least the first four, from general info to notes,
        // are present.
        assertTrue(Host.runUntil(() -> rows(activity) != null && rows(activity).getChildCount() > 3));
        return activity;
    }

    /** The overview's list: general info, photos and files, measurements, notes, then the syndromes. */
    static RecyclerView rows(MainActivity activity) {
        return activity.findViewById(R.id.fragment_case_overview_recycler_view);
    }

    /** Taps one of the overview's rows and waits for the screen that it opens. */
    static <T> T openRow(MainActivity activity, int row, Class<T> screen) throws Exception {
        rows(activity).getChildAt(row).performClick();
        assertTrue(Host.runUntil(() -> screen.isInstance(Host.shown(activity))));
        return screen.cast(Host.shown(activity));
    }

    /** The row of the list that shows the text, once it is laid out. */
    public static View row(RecyclerView list, String text) throws Exception {
        View[] found = new View[1];
        assertTrue(Host.runUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Each pass overwrites found[0] with any later match, so the last laid-out child
                // that contains the text wins.
                found[0] = texts(list.getChildAt(i)).contains(text) ? list.getChildAt(i) : found[0];
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** The texts of the text views under root, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // The walk is depth-first, so texts come in the order of the view tree; buttons and
        // switches count because they are TextViews.
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    /** Taps the latest dialog's positive button, whose handler is posted. */
    public static void confirm() {
        // Idling first lets a dialog whose show was posted appear before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheCaseAndChangesItFromTheMenu() throws Exception {
        JsonObject aCase = serverCase(1411, "UNDIAGNOSED");
        // This is added before openCase, so the case that the app fetches already carries the
        // count that shows as 2 notes.
        aCase.addProperty("notes_count", 2);
        MainActivity activity = openCase(1411);
        View overview = activity.findViewById(R.id.case_overview_tab_container);
        assertTrue(texts(overview).containsAll(List.of("1411", "UNDIAGNOSED", "My case")));
        // These are the first four rows' texts, in order; with no images on the case, the photo
        // row reads 0.
        assertEquals(List.of("General info", "0 photos and files", "Measurements", "2 notes"), texts(rows(activity)).subList(0, 4));

        shadowOf(activity).clickMenuItem(R.id.overview_action_pending);
        // The menu's change reaches the server's copy, which is the very object that serverCase
        // returned.
        assertTrue(Host.runUntil(() -> aCase.get("status").getAsString().equals("PENDING")));
        shadowOf(activity).clickMenuItem(R.id.overview_action_follow);
        assertTrue(Host.runUntil(() -> aCase.get("is_pinned").getAsString().equals("1")));

        shadowOf(activity).clickMenuItem(R.id.overview_action_share);
        CaseFragment caseFragment = (CaseFragment) Host.shown(activity);
        // The dialog sits two fragment managers down, in the child manager of the first fragment
        // inside the CaseFragment.
        assertTrue(Host.runUntil(() -> caseFragment.getChildFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("") instanceof NoPhotosEditDialog));
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf(activity).clickMenuItem(R.id.overview_action_delete);
        confirm();
        JsonArray cases = Host.server().get("cases").getAsJsonArray();
        // Deletion is complete once the server no longer lists the case and the app has left the
        // case screen.
        assertTrue(Host.runUntil(() -> !cases.contains(aCase) && !(Host.shown(activity) instanceof CaseFragment)));
    }

    @Test
    public void aStatusThatTheServerRefusesGoesBack() throws Exception {
        JsonObject aCase = serverCase(1413, "UNDIAGNOSED");
        MainActivity activity = openCase(1413);
        // With the case gone from the server, the status change made next is refused.
        Host.server().get("cases").getAsJsonArray().remove(aCase);
        shadowOf(activity).clickMenuItem(R.id.overview_action_pending);
        Case shown = CaseRepository.getInstance().getCurrentCase();
        // The status changes locally at once, before the server answers, and is put back when the
        // refusal arrives; the progress bar must also be hidden again afterwards.
        assertEquals(CaseStatus.PENDING, shown.getStatus());
        assertTrue(Host.runUntil(() -> shown.getStatus() == CaseStatus.UNDIAGNOSED));
        assertEquals(View.GONE, activity.findViewById(R.id.main_progress_bar).getVisibility());
    }

    @Test
    public void theSuggestedSyndromesRefreshReanalysesTheCase() throws Exception {
        JsonObject aCase = serverCase(1412, "ANALYZED");
        aCase.addProperty("reanalyze", true);
        MainActivity activity = openCase(1412);
        RecyclerView rows = rows(activity);
        // The syndromes come last, so scrolling to the end lays out the section whose header
        // carries the refresh button.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        View[] refresh = new View[1];
        assertTrue(Host.runUntil(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                View header = rows.getChildAt(i).findViewById(R.id.collapsible_header_refresh);
                // Headers of other rows have the refresh view hidden or absent, so only a visible
                // one is taken.
                refresh[0] = header != null && header.getVisibility() == View.VISIBLE ? rows.getChildAt(i) : refresh[0];
            }
            return refresh[0] != null;
        }));
        refresh[0].performClick();
        confirm();
        // The test passes once the server's flag, set to true before the case opened, has been
        // cleared after the confirmed refresh.
        assertTrue(Host.runUntil(() -> !aCase.get("reanalyze").getAsBoolean()));
    }
}
