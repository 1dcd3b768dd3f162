/*
 * Tests the notes screen of a case. The screen is opened through CaseOverviewFragmentTest's
 * helpers: seed the case, find it by search, then tap the overview's notes row. Cases seeded that
 * way are recorded there, and tearDown removes them from the server after each test. Posts are
 * made the way a user makes them, by typing into the note field and tapping the post button. A
 * note's row is read through its data binding.
 */
package com.miterix.face2gene.fragments.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.databinding.CellNoteBinder;
import com.miterix.face2gene.manager.CaseRepository;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaseNotesFragmentTest {
    @After
    public void tearDown() throws Exception {
        CaseOverviewFragmentTest.removeAdded();
    }

    private static CaseNotesFragment openNotes(int caseId) throws Exception {
        MainActivity activity = CaseOverviewFragmentTest.openCase(caseId);
        // Row 3 of the overview is the notes row, after general info, photos and files, and
        // measurements.
        CaseNotesFragment notes = CaseOverviewFragmentTest.openRow(activity, 3, CaseNotesFragment.class);
        // A note is posted once the notes have loaded, as a user sees them: a late load would replace it.
        assertTrue(Host.runUntil(() -> activity.progressBar.getVisibility() == View.GONE));
        return notes;
    }

    private static void post(CaseNotesFragment notes, String text) throws Exception {
        notes.postNoteEditText.setText(text);
        notes.getView().findViewById(R.id.post_note_button).performClick();
    }

    private static RecyclerView list(CaseNotesFragment notes) {
        return notes.getView().findViewById(R.id.fragment_case_notes_recycler_view);
    }

    /** The note's row: its overlay shows while the note is posted, and says so when it was not. */
    private static CellNoteBinder row(CaseNotesFragment notes) {
        // Reads only the first row, which is enough because each test posts a single note.
        return DataBindingUtil.findBinding(list(notes).getChildAt(0));
    }

    @Test
    public void listsTheNotesPostsOneAndLeavesAnEmptyOneUnsent() throws Exception {
        JsonObject aCase = CaseOverviewFragmentTest.serverCase(1601, "PENDING");
        CaseNotesFragment notes = openNotes(1601);
        post(notes, "First finding");
        // A sent note gives the server's case a "notes" array, and the list shows one row with the
        // note's text.
        assertTrue(Host.runUntil(() -> aCase.has("notes") && list(notes).getChildCount() == 1));
        assertTrue(CaseOverviewFragmentTest.texts(list(notes)).containsAll(List.of("Dr. Dana Levi", "First finding")));

        // A note of spaces alone is not added. The editor keeps one note and the field keeps its
        // text unsent.
        post(notes, "   ");
        assertEquals(1, CaseRepository.getInstance().getCaseEditor().getNotes().size());
        assertEquals("   ", notes.postNoteEditText.getText().toString());

        // Opening the case again loads the notes from the server, so the note must have been
        // stored there.
        CaseNotesFragment reopened = openNotes(1601);
        assertTrue(Host.runUntil(() -> CaseOverviewFragmentTest.texts(list(reopened)).contains("First finding")));
    }

    @Test
    public void aNoteThatFailedIsPostedAgainOnTap() throws Exception {
        JsonObject aCase = CaseOverviewFragmentTest.serverCase(1602, "PENDING");
        CaseNotesFragment notes = openNotes(1602);
        JsonArray cases = Host.server().get("cases").getAsJsonArray();
        // With the case gone from the server, the post fails and its row shows the failed text.
        cases.remove(aCase);
        post(notes, "Sent while the case was gone");
        assertTrue(Host.runUntil(() -> list(notes).getChildCount() == 1 && row(notes).failedText.getVisibility() == View.VISIBLE));

        // Once the case is back, tapping the failed row posts it again. The overlay hides when the
        // post goes through, and the server holds the note's text.
        cases.add(aCase);
        list(notes).getChildAt(0).performClick();
        assertTrue(Host.runUntil(() -> row(notes).overlay.getVisibility() != View.VISIBLE));
        assertEquals("Sent while the case was gone", aCase.getAsJsonArray("notes").get(0).getAsJsonObject().get("comment_text").getAsString());
    }
}
