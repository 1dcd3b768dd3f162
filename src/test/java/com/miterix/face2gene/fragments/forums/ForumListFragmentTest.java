package com.miterix.face2gene.fragments.forums;

import static com.miterix.face2gene.fragments.clinic.CaseOverviewFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.ForumsActivity;
import com.miterix.face2gene.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForumListFragmentTest {
    /** Signs in and switches to the forums through the suite link; waits for the forum rows. */
    static ForumsActivity openForums() throws Exception {
        MainActivity main = Host.signedIn("clinician@example.org", "clinic-pass-1");
        main.navigationView.getHeaderView(0).findViewById(R.id.face2gene_suit_text_view).performClick();
        assertTrue(Host.runUntil(() -> main.getSupportFragmentManager().findFragmentByTag("") != null));
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("")).getDialog()
                .findViewById(R.id.switch_app_forums).performClick();
        ForumsActivity forums = Robolectric.buildActivity(ForumsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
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
        serverForum(703).add("granted", new JsonArray());
    }

    /** Types a code into the access code dialog of the Residents Group and confirms it. */
    static TextInputLayout enterCode(ForumsActivity forums, String code) throws Exception {
        tapRow(list(forums), "Residents Group");
        ForumListFragment screen = (ForumListFragment) Host.shown(forums);
        assertTrue(Host.runUntil(() -> screen.getChildFragmentManager().findFragmentByTag("") != null));
        AlertDialog dialog = (AlertDialog) ((DialogFragment) screen.getChildFragmentManager().findFragmentByTag("")).getDialog();
        ((EditText) dialog.findViewById(R.id.dialog_enter_access_code_edit_text)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.findViewById(R.id.dialog_enter_access_code_input_layout);
    }

    @Test
    public void listsTheForumsAndOpensAnAccessCodeForumWithItsCode() throws Exception {
        ForumsActivity forums = openForums();
        assertEquals(forums.getString(R.string.add_new_shared_case), texts(list(forums).getChildAt(0)).get(0));
        assertTrue(texts(list(forums).getChildAt(1)).contains("Dysmorphology Forum"));

        enterCode(forums, "7788");

        assertTrue(Host.runUntil(() -> Host.shown(forums) instanceof SharedCasesListFragment));
        RecyclerView cases = forums.findViewById(R.id.shared_case_list_recycler_view);
        assertTrue(Host.runUntil(() -> cases.getChildCount() == 1));
    }

    @Test
    public void aWrongAccessCodeKeepsTheDialogWithItsError() throws Exception {
        ForumsActivity forums = openForums();

        TextInputLayout field = enterCode(forums, "1234");

        assertTrue(Host.runUntil(() -> field.getError() != null));
        assertEquals(forums.getString(R.string.access_code_forum_incorrect), field.getError().toString());
        assertTrue(Host.shown(forums) instanceof ForumListFragment);
    }
}
