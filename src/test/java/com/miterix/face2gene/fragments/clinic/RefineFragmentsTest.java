/*
 * Covers the refine screen's features, genes and inheritance tabs. It uses
 * CaseOverviewFragmentTest's helpers to add an analyzed case to the server's JSON and open it.
 * Each test taps a list row or a switch, then polls the same JsonObject the server holds until the
 * app's change shows on it. tearDown calls removeAdded because analyzedCase adds its case through
 * serverCase, whose static list would otherwise carry the case into later tests.
 */
package com.miterix.face2gene.fragments.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.databinding.GeneItemBinding;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefineFragmentsTest {

    @After
    public void tearDown() throws Exception {
        CaseOverviewFragmentTest.removeAdded();
    }

    /** A case of the clinician's with the suggestions that the analysis would have put on it: a feature, a gene and two syndromes. */
    static JsonObject analyzedCase(int caseId) throws Exception {
        // The suggestions are added to the object already on the server, so the app loads them
        // with the case.
        JsonObject aCase = CaseOverviewFragmentTest.serverCase(caseId, "ANALYZED");
        JsonParser json = new JsonParser();
        aCase.add("suggested_features", json.parse("[{\"feature\": {\"feature_id\": 1101, \"feature_name\": \"Hypertelorism\", \"hpo_full_id\": \"HP:0000316\"}}]"));
        aCase.add("suggestedGenes", json.parse("[{\"gene_id\": 7001, \"gene_name\": \"FGFR3\", \"omim_id\": \"134934\"}]"));
        aCase.add("suggested_syndromes", json.parse("[" + syndrome(3001, "Noonan syndrome") + ", " + syndrome(3002, "Kabuki syndrome") + "]"));
        return aCase;
    }

    private static String syndrome(int id, String name) {
        // For id 3001 and the name Noonan syndrome, this gives a syndrome entry with fs_id "3001",
        // score 0.5, and a nested syndrome object with the same id and name.
        return "{\"syndrome_id\": " + id + ", \"fs_id\": \"" + id + "\", \"score\": 0.5, \"syndrome\": {\"syndrome_id\": " + id + ", \"syndrome_name\": \"" + name + "\"}}";
    }

    /** Opens the case, taps its refine button and the refine screen's tab; the tab's list. */
    static MainActivity openRefineTab(int caseId, int tab) throws Exception {
        MainActivity activity = CaseOverviewFragmentTest.openCase(caseId);
        ((CaseFragment) Host.shown(activity)).refineFab.performClick();
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof RefineTabWrapperFragment));
        ((TabLayout) activity.findViewById(R.id.refine_tabs)).getTabAt(tab).select();
        // By this point the tab at the given index has been selected; the tests use 0 for
        // features, 1 for genes and 3 for inheritance.
        assertTrue(Host.runUntil(() -> true));
        return activity;
    }

    private static boolean has(JsonObject aCase, String list, int entries) {
        // Returns false when the list is absent, so a case without the key never counts as having
        // zero entries.
        return aCase.has(list) && aCase.getAsJsonArray(list).size() == entries;
    }

    @Test
    public void featuresGenesAndInheritanceChangeTheCase() throws Exception {
        JsonObject aCase = analyzedCase(1421);
        MainActivity activity = openRefineTab(1421, 0);
        RecyclerView features = activity.findViewById(R.id.fragment_refine_features_recycler_view);
        ((ViewGroup) CaseOverviewFragmentTest.row(features, "Hypertelorism").findViewById(R.id.feature_list_item)).getChildAt(3).performClick();
        assertTrue(Host.runUntil(() -> has(aCase, "selected_features", 1)));
        // The tap above, on the feature row's fourth child, selects the feature; the server
        // records it with is_present 0.
        assertEquals(0, aCase.getAsJsonArray("selected_features").get(0).getAsJsonObject().get("is_present").getAsInt());
        // The section header counts the selected features.
        assertTrue(CaseOverviewFragmentTest.texts(features).contains("Selected features (1)"));
        ((ViewGroup) CaseOverviewFragmentTest.row(features, "Hypertelorism").findViewById(R.id.feature_list_item)).getChildAt(3).performClick();
        // The second tap on the same child clears the selection.
        assertTrue(Host.runUntil(() -> has(aCase, "selected_features", 0)));

        ((TabLayout) activity.findViewById(R.id.refine_tabs)).getTabAt(1).select();
        RecyclerView genes = activity.findViewById(R.id.fragment_gene_list_recycler_view);
        // The row found by its text is bound to a gene item whose name view shows FGFR3.
        assertEquals("FGFR3", ((GeneItemBinding) DataBindingUtil.findBinding(CaseOverviewFragmentTest.row(genes, "FGFR3"))).geneName.getText().toString());
        ((ViewGroup) CaseOverviewFragmentTest.row(genes, "FGFR3").findViewById(R.id.gene_list_item)).getChildAt(0).performClick();
        // The first child of the gene row selects the gene; the same tap again, below, clears it.
        assertTrue(Host.runUntil(() -> has(aCase, "selected_genes", 1)));
        // Waits for the selected-genes header to show a count of one.
        CaseOverviewFragmentTest.row(genes, "Selected genes (1)");
        ((ViewGroup) CaseOverviewFragmentTest.row(genes, "FGFR3").findViewById(R.id.gene_list_item)).getChildAt(0).performClick();
        assertTrue(Host.runUntil(() -> has(aCase, "selected_genes", 0)));

        ((TabLayout) activity.findViewById(R.id.refine_tabs)).getTabAt(3).select();
        assertTrue(Host.runUntil(() -> activity.findViewById(R.id.switch_fragment_layout) != null));
        ViewGroup modes = activity.findViewById(R.id.switch_fragment_layout);
        // The title comes first, then the four switches, which count because they are text views.
        assertEquals(List.of("Inheritance", "Autosomal dominant", "Autosomal recessive", "X-linked", "Mitochondrial"), CaseOverviewFragmentTest.texts(modes));
        // With the title at index 0, child 3 is the third switch, X-linked.
        modes.getChildAt(3).performClick();
        assertTrue(Host.runUntil(() -> aCase.has("inheritance_array")));
        // Only the tapped mode is sent, as a one-element array.
        assertEquals("[\"X-linked\"]", aCase.get("inheritance_array").toString());
    }

    @Test
    public void anInheritanceModeThatTheServerRefusesIsSwitchedBack() throws Exception {
        JsonObject aCase = analyzedCase(1422);
        MainActivity activity = openRefineTab(1422, 3);
        assertTrue(Host.runUntil(() -> activity.findViewById(R.id.switch_fragment_layout) != null));
        // Child 1 is the first switch after the title.
        Switch mode = (Switch) ((ViewGroup) activity.findViewById(R.id.switch_fragment_layout)).getChildAt(1);
        // Taking the case off the server makes the toggle refused.
        Host.server().get("cases").getAsJsonArray().remove(aCase);
        mode.performClick();
        // The switch flips at once and flips back when the refusal arrives.
        assertTrue(mode.isChecked());
        assertTrue(Host.runUntil(() -> !mode.isChecked()));
    }
}
