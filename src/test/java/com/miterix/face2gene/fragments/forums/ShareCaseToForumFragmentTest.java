/*
 * Drives the share-case-to-forum form through Robolectric against the data that Host.server()
 * returns. It starts a share in three ways: from a case overview, from the forums drawer, and from
 * a forum's menu. setUp counts the server's shared cases and forums so that tearDown can cut both
 * lists back to those counts and remove the added cases after each test. shareableCase is also
 * used by SharedCaseOwnerTest. tap asserts Host.runUntil, so a screen that never shows fails the
 * test instead of letting later steps run on the wrong fragment.
 */
package com.miterix.face2gene.fragments.forums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.ForumsActivity;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.databinding.FragmentShareCaseToForumBinder;
import com.miterix.face2gene.fragments.clinic.CaseListFragment;
import com.miterix.face2gene.fragments.clinic.CaseOverviewFragmentTest;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareCaseToForumFragmentTest {
    /**
     * These are the server lists that a share can grow. Their order matches sizes: index 0 counts
     * shared cases and index 1 counts forums, as the assertions read them.
     */
    private static final List<String> LISTS = List.of("shared_cases", "forums");
    private final int[] sizes = new int[LISTS.size()];

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < sizes.length; i++) {
            // Counted before each test. A share appends to these lists, so the first new entry
            // sits at index sizes[i].
            sizes[i] = Host.server().get(LISTS.get(i)).getAsJsonArray().size();
        }
    }

    /** Takes away the cases, and the shared cases and forums that a share added. */
    @After
    public void tearDown() throws Exception {
        CaseOverviewFragmentTest.removeAdded();
        for (int i = 0; i < sizes.length; i++) {
            JsonArray list = Host.server().get(LISTS.get(i)).getAsJsonArray();
            // Removes at index sizes[i] until the list is back to its old length. With 5 shared
            // cases counted and one share added, the entry at index 5 is removed once and the loop
            // stops at size 5.
            while (list.size() > sizes[i]) {
                list.remove(sizes[i]);
            }
        }
    }

    /** A case of the clinician's, listed first, with a frontal photo, which makes it shareable. */
    static JsonObject shareableCase(int caseId) throws Exception {
        JsonObject aCase = CaseOverviewFragmentTest.serverCase(caseId, "ANALYZED");
        aCase.addProperty("updated_at", "2030-01-01 10:00:00");
        // Stores the photo's image_id, as addImage returns it, under frontal_image_id on the case.
        aCase.add("frontal_image_id", Host.server().addImage(aCase, new byte[] {1}, "frontalFace").get("image_id"));
        return aCase;
    }

    /** Taps a view and waits for the screen that it opens. */
    static void tap(ForumsActivity forums, View view, Class<?> screen) throws Exception {
        view.performClick();
        assertTrue(Host.runUntil(() -> screen.isInstance(Host.shown(forums))));
    }

    @Test
    public void theOverviewsShareSendsTheTickedPhotosAndTheAbstractToColleagues() throws Exception {
        JsonObject aCase = shareableCase(1481);
        JsonObject other = Host.server().addImage(aCase, new byte[] {2}, "other");
        MainActivity main = CaseOverviewFragmentTest.openCase(1481);
        // The share item starts ForumsActivity by intent. Robolectric records that intent instead
        // of launching it, so the next line builds the activity from it.
        shadowOf(main).clickMenuItem(R.id.overview_action_share);
        ForumsActivity forums = Robolectric.buildActivity(ForumsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(Host.runUntil(() -> Host.shown(forums) instanceof ShareCaseToForumFragment));
        RecyclerView photos = forums.findViewById(R.id.share_case_to_forum_photos);
        // Two rows: the frontal photo and the other one added above.
        assertTrue(Host.runUntil(() -> photos.getChildCount() == 2));
        // Ticks the second photo, which the checks at the end expect as the share's second image.
        photos.getChildAt(1).performClick();

        tap(forums, forums.findViewById(R.id.select_forum_button), ForumListFragment.class);
        RecyclerView forumList = forums.findViewById(R.id.forum_list_recycler_view);
        // Picks the choose-colleagues row instead of a forum, which opens AddInviteesFragment. Its
        // positive button brings the form back.
        tap(forums, CaseOverviewFragmentTest.row(forumList, forums.getString(R.string.share_case_select_colleagues)), AddInviteesFragment.class);
        ((EditText) forums.findViewById(R.id.email_auto_complete)).setText("colleague@example.org");
        tap(forums, forums.findViewById(R.id.positive_btn), ShareCaseToForumFragment.class);
        ShareCaseToForumFragment share = (ShareCaseToForumFragment) Host.shown(forums);
        FragmentShareCaseToForumBinder form = DataBindingUtil.findBinding(share.getView());
        // The title counts the one colleague entered.
        assertEquals("1 colleagues", form.forumTitleText.getText().toString());
        // Submit is still disabled here, before an abstract has been entered.
        assertFalse(form.submitButton.isEnabled());
        form.abstractLayout.performClick();
        // Runs the main looper so the abstract dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The enter-text dialog belongs to the share form's child fragment manager, not the
        // activity's.
        Dialog entry = ((DialogFragment) share.getChildFragmentManager().findFragmentByTag("")).getDialog();
        ((EditText) entry.findViewById(R.id.dialog_enter_text_edit_text)).setText(" A long face. ");
        CaseOverviewFragmentTest.confirm();
        // The entry is trimmed, so " A long face. " becomes "A long face.".
        assertEquals("A long face.", form.abstractText.getText().toString());

        form.submitButton.performClick();
        // A second confirm() follows the submit before the shared case screen is expected.
        CaseOverviewFragmentTest.confirm();
        assertTrue(Host.runUntil(() -> Host.shown(forums) instanceof SharedCaseFragment));
        // Back from the new shared case lands on the forum list, not on the share form.
        forums.onBackPressed();
        assertTrue(Host.runUntil(() -> Host.shown(forums) instanceof ForumListFragment));
        // The new shared case is the first entry past the count taken in setUp.
        JsonObject shared = Host.server().get("shared_cases").getAsJsonArray().get(sizes[0]).getAsJsonObject();
        assertEquals("A long face.", shared.get("overview").getAsString());
        assertEquals(2, shared.getAsJsonArray("images").size());
        assertEquals(other.get("image_id"), shared.getAsJsonArray("images").get(1).getAsJsonObject().get("image_id"));
        // Sharing to colleagues added a forum. The shared case points at it through forum_id, and
        // its allowed_users holds the entered email.
        JsonObject adhoc = Host.server().get("forums").getAsJsonArray().get(sizes[1]).getAsJsonObject();
        assertEquals(adhoc.get("id"), shared.get("forum_id"));
        assertTrue(adhoc.getAsJsonArray("allowed_users").contains(new JsonPrimitive("colleague@example.org")));
    }

    @Test
    public void theDrawersShareIsDiscardedThenStartedAgainWithACaseAndAForumAndABadEmailIsRefused() throws Exception {
        shareableCase(1482);
        ForumsActivity forums = ForumListFragmentTest.openForums();
        // Starts a share from the drawer item before any case or forum has been picked.
        forums.navigationView.getMenu().performIdentifierAction(R.id.nav_forums_share_case, 0);
        assertTrue(Host.runUntil(() -> Host.shown(forums) instanceof ShareCaseToForumFragment));
        FragmentShareCaseToForumBinder form = DataBindingUtil.findBinding(Host.shown(forums).getView());
        // Tapping the recipients button and confirming discards this share and returns to the
        // forum list.
        form.recipientsButton.performClick();
        CaseOverviewFragmentTest.confirm();
        assertTrue(Host.runUntil(() -> Host.shown(forums) instanceof ForumListFragment));

        RecyclerView forumList = forums.findViewById(R.id.forum_list_recycler_view);
        // The add-new-shared-case row opens a fresh form.
        tap(forums, CaseOverviewFragmentTest.row(forumList, forums.getString(R.string.add_new_shared_case)), ShareCaseToForumFragment.class);
        tap(forums, forums.findViewById(R.id.select_case_button), CaseListFragment.class);
        tap(forums, CaseOverviewFragmentTest.row(forums.findViewById(R.id.case_list_recycler_view), "Case 1482"), ShareCaseToForumFragment.class);
        form = DataBindingUtil.findBinding(Host.shown(forums).getView());
        assertEquals("Case 1482", form.caseNameText.getText().toString());
        RecyclerView photos = forums.findViewById(R.id.share_case_to_forum_photos);
        // Case 1482 has only its frontal photo, so there is one row.
        assertTrue(Host.runUntil(() -> photos.getChildCount() == 1));

        tap(forums, forums.findViewById(R.id.select_forum_button), ForumListFragment.class);
        tap(forums, CaseOverviewFragmentTest.row(forums.findViewById(R.id.forum_list_recycler_view), "Dysmorphology Forum"), ShareCaseToForumFragment.class);
        assertEquals("Dysmorphology Forum", ((FragmentShareCaseToForumBinder) DataBindingUtil.findBinding(Host.shown(forums).getView()))
                .forumTitleText.getText().toString());
        // Picking again replaces the chosen forum with colleagues.
        tap(forums, forums.findViewById(R.id.select_forum_button), ForumListFragment.class);
        forumList = forums.findViewById(R.id.forum_list_recycler_view);
        tap(forums, CaseOverviewFragmentTest.row(forumList, forums.getString(R.string.share_case_select_colleagues)), AddInviteesFragment.class);
        ((EditText) forums.findViewById(R.id.email_auto_complete)).setText("colleague.example.org");
        // Clicked directly rather than through tap, because the refused email must keep the
        // invitees screen open.
        forums.findViewById(R.id.positive_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The email has no @ sign. The refusal is read from the text of the latest dialog.
        assertTrue(CaseOverviewFragmentTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(forums.getString(R.string.invalid_shared_emails)));
        assertTrue(Host.shown(forums) instanceof AddInviteesFragment);
    }

    @Test
    public void aForumsShareItemStartsAShareToThatForum() throws Exception {
        ForumsActivity forums = ForumListFragmentTest.openForums();
        // Opens the forum and waits for its two shared cases, so its options menu carries the add
        // item.
        SharedCasesListFragmentTest.openForum(forums, "Dysmorphology Forum", 2);
        shadowOf(forums).clickMenuItem(R.id.add_shared_case);
        assertTrue(Host.runUntil(() -> Host.shown(forums) instanceof ShareCaseToForumFragment));
        FragmentShareCaseToForumBinder form = DataBindingUtil.findBinding(Host.shown(forums).getView());
        assertEquals("Dysmorphology Forum", form.forumTitleText.getText().toString());
    }
}
