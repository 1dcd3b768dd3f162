/*
 * Covers a forum's list of shared cases. It checks that the add item is shown or hidden in the
 * options menu, that a row's more-options dialog follows a case, and that a follow the server
 * fails is undone. openForum and serverSharedCase are used by the other forum tests to open a
 * forum and to find a shared case in the server's data by id. tearDown clears 802's followers and
 * puts back 804 when a test removed it.
 */
package com.miterix.face2gene.fragments.forums;

import static com.miterix.face2gene.fragments.forums.ForumListFragmentTest.list;
import static com.miterix.face2gene.fragments.forums.ForumListFragmentTest.openForums;
import static com.miterix.face2gene.fragments.forums.ForumListFragmentTest.tapRow;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.ForumsActivity;
import com.miterix.face2gene.manager.SharedCaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SharedCasesListFragmentTest {
    /**
     * Holds shared case 804 once a test takes it off the server. JUnit makes a new instance for
     * each test, so it is null in the others.
     */
    private JsonObject removed;

    /** Opens the forum of that title from the forum list; waits for its shared cases. */
    static RecyclerView openForum(ForumsActivity forums, String title, int cases) throws Exception {
        tapRow(list(forums), title);
        assertTrue(Host.runUntil(() -> Host.shown(forums) instanceof SharedCasesListFragment));
        RecyclerView rows = forums.findViewById(R.id.shared_case_list_recycler_view);
        // Waits for exactly this many rows, so a different count times out and fails.
        assertTrue(Host.runUntil(() -> rows.getChildCount() == cases));
        return rows;
    }

    static JsonObject serverSharedCase(int id) throws Exception {
        for (JsonElement sharedCase : Host.server().get("shared_cases").getAsJsonArray()) {
            // Linear search by shared_case_id. Returns null when no entry matches.
            if (sharedCase.getAsJsonObject().get("shared_case_id").getAsInt() == id) {
                return sharedCase.getAsJsonObject();
            }
        }
        return null;
    }

    /** Taps a row's more options and the dialog's follow item. */
    private static void followRow(RecyclerView rows, int row) {
        // The follow item is the dialog list's first entry. performItemClick at position 0 selects
        // it without needing a row view.
        rows.getChildAt(row).findViewById(R.id.shared_case_list_more_options_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
    }

    private static boolean addShown(ForumsActivity forums) {
        // Invalidating the menu and idling makes the activity prepare it again for the forum now
        // shown, before the item's visibility is read.
        forums.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(forums).getOptionsMenu().findItem(R.id.add_shared_case).isVisible();
    }

    @After
    public void tearDown() throws Exception {
        serverSharedCase(802).add("followers", new JsonArray());
        if (removed != null) {
            Host.server().get("shared_cases").getAsJsonArray().add(removed);
        }
    }

    @Test
    public void listsAForumsSharedCasesAndFollowsOne() throws Exception {
        ForumsActivity forums = openForums();
        RecyclerView rows = openForum(forums, "Dysmorphology Forum", 2);
        assertTrue(addShown(forums));

        followRow(rows, 1);

        JsonArray followers = serverSharedCase(802).getAsJsonArray("followers");
        assertTrue(Host.runUntil(() -> followers.size() == 1));
        // The app's copy at index 1, the same case as row 1, now reads as followed.
        assertTrue(SharedCaseManager.getInstance().getSharedCases().get(1).isFollowing());
    }

    @Test
    public void aFailedFollowIsRolledBackAndAForumWithoutPostingHidesTheShareItem() throws Exception {
        ForumsActivity forums = openForums();
        RecyclerView rows = openForum(forums, "Announcements", 1);
        // Announcements hides the add item, since this user cannot post there.
        assertFalse(addShown(forums));
        // Removing 804, the Announcements case, from the server makes the follow request fail.
        removed = serverSharedCase(804);
        Host.server().get("shared_cases").getAsJsonArray().remove(removed);

        followRow(rows, 0);

        // Straight after the tap the case already reads as followed, before the request's result
        // arrives.
        assertTrue(SharedCaseManager.getInstance().getSharedCases().get(0).isFollowing());
        // The failure then turns following off again.
        assertTrue(Host.runUntil(() -> !SharedCaseManager.getInstance().getSharedCases().get(0).isFollowing()));
    }
}
