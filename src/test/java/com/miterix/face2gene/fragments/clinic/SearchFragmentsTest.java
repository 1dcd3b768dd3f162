/*
 * Drives the in-app search against the server that Host.server() holds. Each test seeds its own
 * server case (ids 1531 to 1534, so none reads another's), opens it, switches to one refine tab
 * and opens the search, then types a query and reads the result rows. openSearch must run before
 * search, because search reads the search view and progress bar of the search screen that
 * openSearch brings up. Most tests then follow a result into its details screen and check what the
 * server's case holds after a diagnosis or a selection.
 */
package com.miterix.face2gene.fragments.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.fragments.search.SearchFragment;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The search of features, genes and syndromes, which a case's refine tabs start. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentsTest {
    /**
     * JUnit runs this after every test, failed ones included, so the next test starts from the
     * server state that CaseOverviewFragmentTest.removeAdded leaves.
     */
    @After
    public void tearDown() throws Exception {
        CaseOverviewFragmentTest.removeAdded();
    }

    /** Opens the server's case, its refine tab (0 features, 1 genes, 2 syndromes) and taps the search button. */
    private static MainActivity openSearch(int caseId, int tab) throws Exception {
        // The refine button is looked up on the case screen that openCase leaves shown, so the
        // case must be open first.
        MainActivity activity = CaseOverviewFragmentTest.openCase(caseId);
        activity.findViewById(R.id.refine_fab).performClick();
        // The refine screen appears asynchronously, so the view pager is only touched after it
        // shows; the assert fails the test if it never does.
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof RefineTabWrapperFragment));
        ((ViewPager) activity.findViewById(R.id.refine_view_pager)).setCurrentItem(tab);
        // Runs the work that the page change posted on the main looper, so the chosen tab is
        // current before the search opens.
        shadowOf(Looper.getMainLooper()).idle();
        // The search button's id comes from appcompat because the toolbar's SearchView is the
        // support one; clicking it opens the search screen.
        activity.getSearchView().findViewById(android.support.v7.appcompat.R.id.search_button).performClick();
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof SearchFragment));
        return activity;
    }

    /** Types the query and waits for the search's answer. */
    private static RecyclerView search(MainActivity activity, String query) throws Exception {
        // Passing false sets the text without submitting it, so the search is started by the text
        // change alone.
        activity.getSearchView().setQuery(query, false);
        View progress = activity.findViewById(R.id.progressBar);
        // The search counts as answered once the progress bar is GONE again.
        assertTrue(Host.runUntil(() -> progress.getVisibility() == View.GONE));
        // Idles once more so the adapter's new items are laid out as child views, which the
        // callers read with getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.search_fragment_recycler_view);
    }

    @Test
    public void findsSyndromesOpensOnesAboutPageAndDiagnosesIt() throws Exception {
        // aCase is read again at the end: the diagnosis sent through the app is expected to appear
        // in this same object.
        JsonObject aCase = CaseOverviewFragmentTest.serverCase(1531, "ANALYZED");
        // Tab 2 is the syndromes tab.
        MainActivity activity = openSearch(1531, 2);
        RecyclerView results = search(activity, "SYNDROME");
        // The third row (index 2) shows its four texts in order: name, OMIM number, the Gestalt
        // label and the Features label.
        assertEquals(4, results.getAdapter().getItemCount());
        assertEquals("[Kabuki Syndrome, OMIM 147920, Gestalt, Features]", CaseOverviewFragmentTest.texts(results.getChildAt(2)).toString());
        ((ViewGroup) results.getChildAt(2)).getChildAt(0).performClick();
        // Tapping the row's first child opens SyndromeDetailsFragment, which here is expected to
        // hold a single child fragment, the about page, rather than the three tabs a suggested
        // syndrome gets.
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof SyndromeDetailsFragment
                && Host.shown(activity).getChildFragmentManager().getFragments().size() == 1));
        // Kabuki syndrome is not in the LMD.
        View about = Host.shown(activity).getChildFragmentManager().getFragments().get(0).getView();
        // The about page's text arrives after the screen shows, so the placeholder is waited for.
        assertTrue(Host.runUntil(() -> CaseOverviewFragmentTest.texts(about).contains("No information available")));
        // With only the about page, the tab strip stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.syndrome_details_tabs).getVisibility());

        // The syndrome is in none of the case's lists: the catalogue's is diagnosed.
        activity.getToolbar().getMenu().performIdentifierAction(R.id.diagnose_action, 0);
        // Runs the menu action's posted work so the diagnosis dialog exists before ShadowDialog
        // looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the diagnosis dialog just opened; the clinical option is expected
        // to send CLINICALLY_DIAGNOSED.
        ShadowDialog.getLatestDialog().findViewById(R.id.radiobutton_clinically).performClick();
        CaseOverviewFragmentTest.confirm();
        // The save reaches the server asynchronously, so the test waits for selected_syndromes
        // before reading its first entry.
        assertTrue(Host.runUntil(() -> aCase.has("selected_syndromes")));
        // Name and diagnosis are joined with a space so that one assert checks both.
        assertEquals("Kabuki Syndrome CLINICALLY_DIAGNOSED", aCase.getAsJsonArray("selected_syndromes").get(0).getAsJsonObject().getAsJsonObject("syndrome").get("syndrome_name").getAsString()
                + " " + aCase.getAsJsonArray("selected_syndromes").get(0).getAsJsonObject().get("diagnosis").getAsString());
    }

    @Test
    public void findsFeaturesAndOpensOnesDetails() throws Exception {
        CaseOverviewFragmentTest.serverCase(1532, "ANALYZED");
        // Tab 0 is the features tab; the server's case is not kept because nothing is written back
        // to it.
        MainActivity activity = openSearch(1532, 0);
        RecyclerView results = search(activity, "hyper");
        // texts over the whole list gives exactly two strings, so the query matched one feature.
        assertEquals("[Hypertelorism, HP:0000316]", CaseOverviewFragmentTest.texts(results).toString());
        // The tap goes to the feature_list_item view inside the row, not to the row itself.
        results.getChildAt(0).findViewById(R.id.feature_list_item).performClick();
        // Both conditions must hold at once: the details screen is shown and its text includes the
        // description.
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof FeatureDetailFragment
                && CaseOverviewFragmentTest.texts(Host.shown(activity).getView()).contains("Widely spaced eyes")));
    }

    @Test
    public void findsGenesAndSelectsOneFromItsDetails() throws Exception {
        JsonObject aCase = CaseOverviewFragmentTest.serverCase(1534, "ANALYZED");
        // Tab 1 is the genes tab.
        MainActivity activity = openSearch(1534, 1);
        RecyclerView results = search(activity, "ptpn");
        // The query matches a single gene.
        assertEquals(1, results.getAdapter().getItemCount());
        results.getChildAt(0).findViewById(R.id.gene_list_item).performClick();
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof GeneDetailFragment
                && CaseOverviewFragmentTest.texts(Host.shown(activity).getView()).contains("12q24.13")));
        // The location must be shown, not only set: findViewsWithText passes over views that are not visible.
        ArrayList<View> location = new ArrayList<>();
        Host.shown(activity).getView().findViewsWithText(location, "12q24.13", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view may hold the location, and isShown checks that it and all its ancestors
        // are visible.
        assertTrue(location.size() == 1 && location.get(0).isShown());
        ((GeneDetailFragment) Host.shown(activity)).selectedCheckBox.performClick();
        // Ticking the details' selected check box saves the gene to the case, which must then list
        // PTPN11 first.
        assertTrue(Host.runUntil(() -> aCase.has("selected_genes")));
        assertEquals("PTPN11", aCase.getAsJsonArray("selected_genes").get(0).getAsJsonObject().get("gene_name").getAsString());
    }

    @Test
    public void aShortQuerySearchesNothingAndAnUnmatchedOneSaysSo() throws Exception {
        CaseOverviewFragmentTest.serverCase(1533, "ANALYZED");
        // Both queries here run on the genes tab.
        MainActivity activity = openSearch(1533, 1);
        // Two letters are set without waiting: the next line relies on a started search making the
        // progress bar visible at once, so GONE means none began.
        activity.getSearchView().setQuery("pt", false);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        // Three letters do search, and this query is expected to match no gene.
        search(activity, "ptx");
        // An empty answer is told in the title view with the genes tab's own empty message.
        assertEquals(View.VISIBLE, activity.getTitleView().getVisibility());
        assertEquals(activity.getString(R.string.search_genes_empty), activity.getTitleView().getText().toString());
    }
}
