/*
 * Robolectric tests for the forum list screen, which is reached from the main screen through the
 * suite link and an app-switch dialog. openForums, tapRow, enterCode and confirm chain together:
 * sign in, open the forums, tap a row, then type and confirm a code in the access-code dialog.
 * Tests read and change the forum JSON held by Host.server() through serverForum, and tearDown
 * puts back forum 703's granted list and forum 702's title so each test starts from the same
 * server data.
 */
package com.miterix.face2gene.fragments.forums;

import static com.miterix.face2gene.fragments.clinic.CaseOverviewFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.ForumsActivity;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.manager.ForumManager;
import com.miterix.face2gene.manager.SharedCaseManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForumListFragmentTest {
    /** Signs in and switches to the forums through the suite link; waits for the forum rows. */
    static ForumsActivity openForums() throws Exception {
        MainActivity main = Host.signedIn("clinician@example.org", "clinic-pass-1");
        // A new start of the app holds no forums or shared cases yet, so the rows come from this start's loads.
        ForumManager.getInstance().getForums().clear();
        SharedCaseManager.getInstance().getSharedCases().clear();
        // Header view 0 holds the suite link; clicking it shows a dialog fragment under the empty
        // tag, whose forums switch starts ForumsActivity.
        main.navigationView.getHeaderView(0).findViewById(R.id.face2gene_suit_text_view).performClick();
        assertTrue(Host.runUntil(() -> main.getSupportFragmentManager().findFragmentByTag("") != null));
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("")).getDialog()
                .findViewById(R.id.switch_app_forums).performClick();
        // The started intent is taken from the main activity's shadow and built with setup, which
        // creates, starts and resumes the activity.
        ForumsActivity forums = Robolectric.buildActivity(ForumsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The null check is needed because the recycler view may not exist yet; four children are
        // the add-case row plus the forum rows.
        assertTrue(Host.runUntil(() -> list(forums) != null && list(forums).getChildCount() == 4));
        return forums;
    }

    static RecyclerView list(ForumsActivity forums) {
        return forums.findViewById(R.id.forum_list_recycler_view);
    }

    /** Taps the row whose texts hold the given text and waits for the screen that it opens. */
    static void tapRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("No row " + text);
    }

    /**
     * Searches the server's forums array by integer id and returns that JSON object itself, so
     * edits to it change what later loads see; gives null when no forum has the id.
     */
    static JsonObject serverForum(int id) throws Exception {
        for (JsonElement forum : Host.server().get("forums").getAsJsonArray()) {
            if (forum.getAsJsonObject().get("id").getAsInt() == id) {
                return forum.getAsJsonObject();
            }
        }
        return null;
    }

    @After
    public void tearDown() throws Exception {
        // Undoes test changes: forum 703's granted list is emptied and forum 702's title, renamed
        // to News in the first test, goes back.
        serverForum(703).add("granted", new JsonArray());
        serverForum(702).addProperty("title", "Announcements");
    }

    /** Types a code into the access code dialog of the Residents Group and confirms it; gives the code's field. */
    static TextInputLayout enterCode(ForumsActivity forums, String code) throws Exception {
        tapRow(list(forums), "Residents Group");
        // The access-code dialog lives in the list fragment's child fragment manager, not the
        // activity's, hence the cast to reach it.
        ForumListFragment screen = (ForumListFragment) Host.shown(forums);
        assertTrue(Host.runUntil(() -> screen.getChildFragmentManager().findFragmentByTag("") != null));
        AlertDialog dialog = (AlertDialog) ((DialogFragment) screen.getChildFragmentManager().findFragmentByTag("")).getDialog();
        return confirm(dialog, code);
    }

    private static TextInputLayout confirm(AlertDialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.dialog_enter_access_code_edit_text)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button click before the error field
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.findViewById(R.id.dialog_enter_access_code_input_layout);
    }

    @Test
    public void listsTheForumsAndOpensAnAccessCodeForumWithItsCode() throws Exception {
        ForumsActivity forums = openForums();
        // Row 0 is the add-new-shared-case entry, so forum rows start at index 1.
        assertEquals(forums.getString(R.string.add_new_shared_case), texts(list(forums).getChildAt(0)).get(0));
        assertTrue(texts(list(forums).getChildAt(1)).contains("Dysmorphology Forum"));
        serverForum(702).addProperty("title", "News");
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it lets
        // the test fire a refresh without a swipe gesture.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(forums.findViewById(R.id.forum_list_swipe_refresh))).onRefresh();
        // The third row showing News proves the list was reloaded from the changed server data.
        assertTrue(Host.runUntil(() -> texts(list(forums).getChildAt(2)).contains("News")));

        // 7788 is the code the server accepts for the Residents Group, which leads to its one
        // shared case.
        enterCode(forums, "7788");

        assertTrue(Host.runUntil(() -> Host.shown(forums) instanceof SharedCasesListFragment));
        RecyclerView cases = forums.findViewById(R.id.shared_case_list_recycler_view);
        assertTrue(Host.runUntil(() -> cases.getChildCount() == 1));
    }

    @Test
    public void anEmptyOrWrongAccessCodeKeepsTheDialogWithItsError() throws Exception {
        ForumsActivity forums = openForums();

        TextInputLayout field = enterCode(forums, "");
        // The empty-code error is checked without waiting, so it is set on the click itself.
        assertEquals(forums.getString(R.string.access_code_forum_empty), field.getError().toString());
        // The dialog stays open after the empty code, so the latest dialog is the same one and the
        // earlier field stays valid.
        confirm((AlertDialog) ShadowDialog.getLatestDialog(), "1234");

        // The wrong-code error comes only after the server replies, hence the wait; String.valueOf
        // also copes with a still-null error.
        assertTrue(Host.runUntil(() -> forums.getString(R.string.access_code_forum_incorrect).equals(String.valueOf(field.getError()))));
        assertTrue(Host.shown(forums) instanceof ForumListFragment);

        // A dialog closed before its answer comes leaves the forums as they are.
        ForumListFragment screen = (ForumListFragment) Host.shown(forums);
        DialogFragment code = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("");
        ((AlertDialog) code.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        code.dismiss();
        // Running pending transactions removes the dismissed dialog fragment before the reply is
        // awaited.
        screen.getChildFragmentManager().executePendingTransactions();
        assertTrue(Host.runUntil(Host::answered));
        assertTrue(Host.shown(forums) instanceof ForumListFragment);
    }
}
