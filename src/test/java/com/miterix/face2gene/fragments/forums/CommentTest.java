/*
 * Posts and agrees on comments of shared case 801 through ForumsActivity against the server. post
 * sends a comment, row finds a comment row by its text, and binding, failed and agreed read that
 * row's data-bound views. The failure test takes the shared case off the server so the app's
 * requests fail. tearDown then puts it back, cuts the comments down to the two seeded ones,
 * empties the second one's agreements and resets last_seen, so every test starts from the same
 * state.
 */
package com.miterix.face2gene.fragments.forums;

import static com.miterix.face2gene.fragments.clinic.CaseOverviewFragmentTest.texts;
import static com.miterix.face2gene.fragments.forums.SharedCaseFragmentTest.commentRows;
import static com.miterix.face2gene.fragments.forums.SharedCaseFragmentTest.openSharedCase;
import static com.miterix.face2gene.fragments.forums.SharedCasesListFragmentTest.serverSharedCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.databinding.DataBindingUtil;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.ForumsActivity;
import com.miterix.face2gene.databinding.CommentItemBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Comments on a shared case: posting one and agreeing with one. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    /**
     * The shared case the failure test took off the server; while it is non-null, tearDown must
     * add it back.
     */
    private JsonObject removed;

    @After
    public void tearDown() throws Exception {
        if (removed != null) {
            Host.server().get("shared_cases").getAsJsonArray().add(removed);
        }
        JsonArray comments = serverSharedCase(801).getAsJsonArray("comments");
        // Removing index 2 until two remain drops every comment the tests posted and keeps the
        // first two.
        while (comments.size() > 2) {
            comments.remove(2);
        }
        // Only the second comment is agreed with in these tests, so clearing its list undoes every
        // agree tap.
        comments.get(1).getAsJsonObject().add("comments_agree", new JsonArray());
        serverSharedCase(801).add("last_seen", new JsonObject());
    }

    private static void post(ForumsActivity forums, String text) {
        ((EditText) forums.findViewById(R.id.post_comment_edit_text)).setText(text);
        forums.findViewById(R.id.post_comment_button).performClick();
        // Idling runs the click's posted work, so the new row, or the refusal of empty text, is in
        // place when post returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The comment row that shows the text. */
    private static View row(ForumsActivity forums, String text) {
        // Only laid-out children are searched, so a row that is scrolled out of view gives null.
        for (int i = 0; i < commentRows(forums).getChildCount(); i++) {
            if (texts(commentRows(forums).getChildAt(i)).contains(text)) {
                return commentRows(forums).getChildAt(i);
            }
        }
        return null;
    }

    private static CommentItemBinding binding(ForumsActivity forums, String text) {
        return DataBindingUtil.findBinding(row(forums, text));
    }

    /** The row's "not posted" mark, after its agree bar in the row's status frame. */
    private static boolean failed(ForumsActivity forums, String text) {
        // Index 3 in the container's parent is the status frame and index 1 inside it is the mark,
        // so a change to the row layout's order changes what is read.
        ViewGroup status = (ViewGroup) ((ViewGroup) binding(forums, text).commentContainer.getParent()).getChildAt(3);
        return status.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private static boolean agreed(ForumsActivity forums, String text, String count) {
        CommentItemBinding row = binding(forums, text);
        // The check box must be checked exactly when the count is "1", and commentBody must show
        // the count; for "0" that means an unchecked box and a body of "0".
        return row.commentCheckBox.isChecked() == count.equals("1") && row.commentBody.getText().toString().equals(count);
    }

    private static JsonArray serverComments() throws Exception {
        return serverSharedCase(801).getAsJsonArray("comments");
    }

    @Test
    public void postsACommentAndAgreesWithAnother() throws Exception {
        ForumsActivity forums = openSharedCase(0, 3);

        post(forums, "Try a RASopathy panel.");

        JsonArray comments = serverComments();
        // Both the server's third comment and its row in the list are waited for.
        assertTrue(Host.runUntil(() -> comments.size() == 3 && row(forums, "Try a RASopathy panel.") != null));
        assertEquals("Try a RASopathy panel.", comments.get(2).getAsJsonObject().get("comment").getAsString());
        row(forums, "PTPN11 came back positive.").findViewById(R.id.comment_agree_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row shows the agreement right after the tap, before the server has it, which is
        // waited for next.
        assertTrue(agreed(forums, "PTPN11 came back positive.", "1"));
        JsonArray agreeing = comments.get(1).getAsJsonObject().getAsJsonArray("comments_agree");
        assertTrue(Host.runUntil(() -> agreeing.size() == 1));
        row(forums, "PTPN11 came back positive.").findViewById(R.id.comment_agree_layout).performClick();
        // A second tap takes the agreement back on the server.
        assertTrue(Host.runUntil(() -> agreeing.size() == 0));
    }

    @Test
    public void anEmptyCommentIsNotPosted() throws Exception {
        ForumsActivity forums = openSharedCase(0, 3);

        post(forums, "   ");

        // The list still has three items and the server two comments, so whitespace-only text is
        // not sent.
        assertEquals(3, commentRows(forums).getAdapter().getItemCount());
        assertEquals(2, serverComments().size());
    }

    @Test
    public void aFailedCommentIsPostedAgainOnATapAndAFailedAgreementIsUndone() throws Exception {
        ForumsActivity forums = openSharedCase(0, 3);
        // removed is set before the case comes off the server, so tearDown restores it even if the
        // test stops early.
        removed = serverSharedCase(801);
        Host.server().get("shared_cases").getAsJsonArray().remove(removed);

        post(forums, "Sent twice.");
        row(forums, "PTPN11 came back positive.").findViewById(R.id.comment_agree_layout).performClick();

        // The failed comment keeps its row with the not-posted mark, while the failed agreement
        // goes back to unchecked with a count of 0.
        assertTrue(Host.runUntil(() -> row(forums, "Sent twice.") != null && failed(forums, "Sent twice.")));
        assertTrue(Host.runUntil(() -> agreed(forums, "PTPN11 came back positive.", "0")));
        Host.server().get("shared_cases").getAsJsonArray().add(removed);
        // Cleared so that tearDown does not add the case a second time.
        removed = null;
        // Tapping the failed row sends it again; now the server gets the third comment and the
        // mark goes away.
        row(forums, "Sent twice.").performClick();
        JsonArray comments = serverComments();
        assertTrue(Host.runUntil(() -> comments.size() == 3));
        assertTrue(Host.runUntil(() -> !failed(forums, "Sent twice.")));
    }
}
