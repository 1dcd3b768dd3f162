/*
 * Runs the owner's actions on a shared case: editing its abstract and photos through the share
 * form, and deleting it, first with a failure and then for good. setUp creates case 1483 with two
 * photos and a shared case built from 802 that holds only the first photo, and appends it to the
 * server's shared_cases. tearDown removes it along with the added cases. Both tests reach it
 * through openOwnSharedCase as the third row of the Dysmorphology Forum.
 */
package com.miterix.face2gene.fragments.forums;

import static com.miterix.face2gene.fragments.clinic.CaseOverviewFragmentTest.confirm;
import static com.miterix.face2gene.fragments.clinic.CaseOverviewFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.ForumsActivity;
import com.miterix.face2gene.databinding.FragmentShareCaseToForumBinder;
import com.miterix.face2gene.fragments.clinic.CaseOverviewFragmentTest;
import com.miterix.face2gene.manager.SharedCaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SharedCaseOwnerTest {
    /**
     * The case as the server holds it. Its images array supplies the photo entries.
     */
    private JsonObject aCase;
    /**
     * The same object that setUp appends to shared_cases. Later checks therefore read the server's
     * entry, and remove() can find it.
     */
    private JsonObject sharedCase;

    /** The clinician's case 1483 with two photos, shared to the Dysmorphology Forum with the first one. */
    @Before
    public void setUp() throws Exception {
        aCase = ShareCaseToForumFragmentTest.shareableCase(1483);
        Host.server().addImage(aCase, new byte[] {2}, "other");
        // A deep copy, so the changes below leave shared case 802 as the other tests expect it.
        sharedCase = SharedCasesListFragmentTest.serverSharedCase(802).deepCopy();
        // Both ids are set to 1483, tying the shared case to the clinician's own case.
        sharedCase.addProperty("shared_case_id", 1483);
        sharedCase.addProperty("case_id", 1483);
        sharedCase.addProperty("overview", "Before the edit.");
        JsonArray images = new JsonArray();
        // Only the frontal photo is shared, leaving the other for the edit to add.
        images.add(aCase.getAsJsonArray("images").get(0));
        sharedCase.add("images", images);
        Host.server().get("shared_cases").getAsJsonArray().add(sharedCase);
    }

    @After
    public void tearDown() throws Exception {
        CaseOverviewFragmentTest.removeAdded();
        Host.server().get("shared_cases").getAsJsonArray().remove(sharedCase);
    }

    /** Opens the shared case from its forum's list, as its owner. */
    private static ForumsActivity openOwnSharedCase() throws Exception {
        ForumsActivity forums = ForumListFragmentTest.openForums();
        // The forum lists two shared cases before setUp adds this one, which becomes row 2.
        RecyclerView rows = SharedCasesListFragmentTest.openForum(forums, "Dysmorphology Forum", 3);
        rows.getChildAt(2).performClick();
        assertTrue(Host.runUntil(() -> Host.shown(forums) instanceof SharedCaseFragment
                && texts(Host.shown(forums).getView()).contains("Before the edit.")));
        return forums;
    }

    @Test
    public void theOwnerEditsTheAbstractAndThePhotos() throws Exception {
        ForumsActivity forums = openOwnSharedCase();
        shadowOf(forums).clickMenuItem(R.id.shared_case_edit);
        assertTrue(Host.runUntil(() -> Host.shown(forums) instanceof ShareCaseToForumFragment));
        ShareCaseToForumFragment edit = (ShareCaseToForumFragment) Host.shown(forums);
        FragmentShareCaseToForumBinder form = DataBindingUtil.findBinding(edit.getView());
        assertEquals("Before the edit.", form.abstractText.getText().toString());
        assertEquals("Dysmorphology Forum", form.forumTitleText.getText().toString());
        RecyclerView photos = forums.findViewById(R.id.share_case_to_forum_photos);
        // The edit form lists both of the case's photos. Tapping the second adds it to the one
        // already shared.
        assertTrue(Host.runUntil(() -> photos.getChildCount() == 2));
        photos.getChildAt(1).performClick();
        form.abstractLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ((DialogFragment) edit.getChildFragmentManager().findFragmentByTag("")).getDialog().findViewById(R.id.dialog_enter_text_edit_text)).setText("After the edit.");
        confirm();

        form.submitButton.performClick();
        // The submit is confirmed as when sharing.
        confirm();
        assertTrue(Host.runUntil(() -> Host.shown(forums) instanceof SharedCaseFragment
                && texts(Host.shown(forums).getView()).contains("After the edit.")));
        // The server's entry now holds the new abstract and both photos.
        assertEquals("After the edit.", sharedCase.get("overview").getAsString());
        assertEquals(2, sharedCase.getAsJsonArray("images").size());
    }

    @Test
    public void aDeleteIsConfirmedAndOneThatFailsIsRestoredWithAToast() throws Exception {
        ForumsActivity forums = openOwnSharedCase();
        // With the entry gone from the server, the delete request fails.
        Host.server().get("shared_cases").getAsJsonArray().remove(sharedCase);
        shadowOf(forums).clickMenuItem(R.id.shared_case_delete);
        confirm();
        // The failed delete shows the connection error as a toast.
        assertTrue(Host.runUntil(() -> forums.getString(R.string.connection_error).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Host.shown(forums) instanceof SharedCasesListFragment);
        // The app's list still holds 3 shared cases, so the failed delete was undone locally.
        assertEquals(3, SharedCaseManager.getInstance().getSharedCases().size());

        // Putting the entry back lets the second delete succeed.
        Host.server().get("shared_cases").getAsJsonArray().add(sharedCase);
        RecyclerView rows = forums.findViewById(R.id.shared_case_list_recycler_view);
        assertTrue(Host.runUntil(() -> rows.getChildCount() == 3));
        rows.getChildAt(2).performClick();
        assertTrue(Host.runUntil(() -> Host.shown(forums) instanceof SharedCaseFragment));
        shadowOf(forums).clickMenuItem(R.id.shared_case_delete);
        confirm();
        JsonArray sharedCases = Host.server().get("shared_cases").getAsJsonArray();
        // This time the entry leaves the server's list and the app returns to the list screen.
        assertTrue(Host.runUntil(() -> !sharedCases.contains(sharedCase) && Host.shown(forums) instanceof SharedCasesListFragment));
    }
}
