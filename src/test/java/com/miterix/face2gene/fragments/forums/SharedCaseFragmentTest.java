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

import java.time.Duration;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.ForumsActivity;
import com.miterix.face2gene.fragments.clinic.PhotoGalleryDialogFragment;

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
        ForumListFragmentTest.serverForum(703).add("granted", new JsonArray());
        JsonObject sharedCase = serverSharedCase(801);
        while (sharedCase.getAsJsonArray("comments").size() > 2) {
            sharedCase.getAsJsonArray("comments").remove(2);
        }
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
        int[][] sections = {{R.id.general_info_expendable_view, R.id.general_info_recycler_view}, {R.id.measurements_expendable_view, R.id.measurements_info_recycler_view},
                {R.id.syndromes_expendable_view, R.id.syndromes_info_recycler_view}, {R.id.features_expendable_view, R.id.features_info_recycler_view},
                {R.id.genes_expendable_view, R.id.genes_info_recycler_view}};
        for (int[] section : sections) {
            RecyclerView items = screen.findViewById(section[1]);
            assertEquals(View.GONE, items.getVisibility());
            screen.findViewById(section[0]).performClick();
            assertTrue(Host.runUntil(() -> items.getVisibility() == View.VISIBLE && items.getChildCount() > 0));
        }
        assertTrue(texts(screen.findViewById(R.id.general_info_recycler_view)).contains("Male"));
        assertTrue(texts(screen.findViewById(R.id.features_info_recycler_view)).contains("Hypertelorism"));
        RecyclerView photos = screen.findViewById(R.id.shared_case_photos);
        assertTrue(Host.runUntil(() -> photos.getChildCount() == 2));
        photos.getChildAt(1).performClick();
        assertTrue(Host.runUntil(() -> Host.shown(forums).getChildFragmentManager().findFragmentByTag("") instanceof PhotoGalleryDialogFragment));

        NestedScrollView scroll = screen.findViewById(R.id.shared_case_container);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        JsonObject sharedCase = serverSharedCase(801);
        assertTrue(Host.runUntil(() -> sharedCase.get("views").getAsInt() == 15));
    }

    @Test
    public void aCommentOfAnotherArrivesOverThePusherFallback() throws Exception {
        ForumsActivity forums = openSharedCase(0, 3);
        JsonObject comment = new Gson().fromJson("{comment_id: 870, comment: 'Agreed, PTPN11.', posting_user_id: 2, shared_case_id: 801, comments_agree: []}", JsonObject.class);
        serverSharedCase(801).getAsJsonArray("comments").add(comment);
        Host.server().queuePusherMessage(1, "new_comment", new Gson().fromJson("{shared_case_id: 801, comment_id: 870, posting_user_id: 2}", JsonObject.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertTrue(Host.runUntil(() -> texts(commentRows(forums)).contains("Agreed, PTPN11.")));
    }

    @Test
    public void aSharedCaseOfAForumNoLongerOpenToTheUserIsRefused() throws Exception {
        ForumsActivity forums = openForums();
        ForumListFragmentTest.enterCode(forums, "7788");
        assertTrue(Host.runUntil(() -> Host.shown(forums) instanceof SharedCasesListFragment));
        RecyclerView rows = forums.findViewById(R.id.shared_case_list_recycler_view);
        assertTrue(Host.runUntil(() -> rows.getChildCount() == 1));
        ForumListFragmentTest.serverForum(703).add("granted", new JsonArray());

        rows.getChildAt(0).performClick();

        String refused = forums.getString(R.string.shared_case_no_permission);
        assertTrue(Host.runUntil(() -> texts(forums.getWindow().getDecorView()).contains(refused)));
        assertTrue(Host.runUntil(() -> Host.shown(forums) instanceof SharedCasesListFragment));
    }
}
