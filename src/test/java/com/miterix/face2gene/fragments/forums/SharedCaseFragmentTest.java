package com.miterix.face2gene.fragments.forums;

import static com.miterix.face2gene.fragments.clinic.CaseOverviewFragmentTest.texts;
import static com.miterix.face2gene.fragments.forums.ForumListFragmentTest.openForums;
import static com.miterix.face2gene.fragments.forums.SharedCasesListFragmentTest.openForum;
import static com.miterix.face2gene.fragments.forums.SharedCasesListFragmentTest.serverSharedCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.ForumsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedCaseFragmentTest {
    /** Opens the Dysmorphology Forum's shared case in that row; waits for its comments. */
    static ForumsActivity openSharedCase(int row, int comments) throws Exception {
        ForumsActivity forums = openForums();
        openForum(forums, "Dysmorphology Forum", 2).getChildAt(row).performClick();
        assertTrue(Host.runUntil(() -> Host.shown(forums) instanceof SharedCaseFragment
                && commentRows(forums) != null && commentRows(forums).getChildCount() == comments));
        return forums;
    }

    static RecyclerView commentRows(ForumsActivity forums) {
        return forums.findViewById(R.id.shared_case_comment_recycler_view);
    }

    @After
    public void tearDown() throws Exception {
        JsonObject sharedCase = serverSharedCase(801);
        sharedCase.addProperty("views", 14);
        sharedCase.add("last_seen", new JsonObject());
    }

    @Test
    public void showsASharedCaseWithItsSectionsAndCommentsAndMarksItViewedAtTheBottom() throws Exception {
        // Two comments and the new-comment cell before the one comment of another that is unread.
        ForumsActivity forums = openSharedCase(0, 3);
        View screen = Host.shown(forums).getView();
        assertTrue(texts(screen).contains("Prof. Sam Cohen"));
        assertTrue(texts(screen).contains("Boy with short stature and wide-spaced eyes; any ideas?"));
        assertTrue(texts(commentRows(forums)).contains("PTPN11 came back positive."));
        RecyclerView generalInfo = screen.findViewById(R.id.general_info_recycler_view);
        assertEquals(View.GONE, generalInfo.getVisibility());

        screen.findViewById(R.id.general_info_expendable_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, generalInfo.getVisibility());
        assertTrue(Host.runUntil(() -> texts(generalInfo).contains("Male")));

        NestedScrollView scroll = screen.findViewById(R.id.shared_case_container);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        JsonObject sharedCase = serverSharedCase(801);
        assertTrue(Host.runUntil(() -> sharedCase.get("views").getAsInt() == 15));
    }
}
