/*
 * Drives the refine tab's diagnosis dialog for an analyzed case and checks the outcome in two
 * places: the server's JSON copy of the case and the repository's current case. Each test opens
 * the refine tab through RefineFragmentsTest, taps syndromes with diagnose, then waits for the
 * server copy to change. tearDown has CaseOverviewFragmentTest remove the cases a test added, so
 * every test starts from the same server cases. The second test takes the case off the server
 * first, so the save fails and the app has to roll back its local choice.
 */
package com.miterix.face2gene.fragments.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.databinding.CellRefineSyndromeRefineItemBinder;
import com.miterix.face2gene.enums.CaseStatus;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.Case;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiagnosisDialogTest {

    @After
    public void tearDown() throws Exception {
        CaseOverviewFragmentTest.removeAdded();
    }

    /** Taps the syndrome's toggle in the refine list, then the diagnosis in the dialog that it opens, then OK. */
    private static void diagnose(RecyclerView syndromes, String name, int diagnosis) throws Exception {
        CellRefineSyndromeRefineItemBinder cell = DataBindingUtil.findBinding(CaseOverviewFragmentTest.row(syndromes, name));
        cell.refineToggle.performClick();
        // The dialog opens through the main looper, so the looper is drained before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(diagnosis).performClick();
        // A choice may close the dialog by itself. OK is pressed only while it is still open, and
        // the looper is drained again so the save gets under way.
        if (dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String diagnosisOf(JsonObject aCase, String list) {
        // JsonElement's toString keeps JSON form, so a string diagnosis stays quoted and a JSON
        // null prints as null. For example, one dismissed entry for syndrome 3002 without a
        // diagnosis gives "3002 null". Any count other than one gives an empty string.
        return aCase.has(list) && aCase.getAsJsonArray(list).size() == 1
                ? aCase.getAsJsonArray(list).get(0).getAsJsonObject().get("syndrome_id") + " " + aCase.getAsJsonArray(list).get(0).getAsJsonObject().get("diagnosis") : "";
    }

    @Test
    public void aSyndromeIsDiagnosedDismissedRestoredAndUnselected() throws Exception {
        JsonObject aCase = RefineFragmentsTest.analyzedCase(1431);
        MainActivity activity = RefineFragmentsTest.openRefineTab(1431, 2);
        RecyclerView syndromes = activity.findViewById(R.id.fragment_case_refine_recycler_view);
        // Held for the whole test, so the status checks below read the same object the repository
        // updates.
        Case shown = CaseRepository.getInstance().getCurrentCase();

        diagnose(syndromes, "Kabuki syndrome", R.id.radiobutton_dismiss);
        assertTrue(Host.runUntil(() -> diagnosisOf(aCase, "dismissed_syndromes").equals("3002 null")));
        diagnose(syndromes, "Noonan syndrome", R.id.radiobutton_clinically);
        assertTrue(Host.runUntil(() -> diagnosisOf(aCase, "selected_syndromes").equals("3001 \"CLINICALLY_DIAGNOSED\"")));
        assertEquals(CaseStatus.DIAGNOSED, shown.getStatus());

        // A RecyclerView only lays out rows near the visible area, so scrolling to the end brings
        // the dismissed section within reach of the row lookups.
        syndromes.scrollToPosition(syndromes.getAdapter().getItemCount() - 1);
        CaseOverviewFragmentTest.row(syndromes, "Dismissed syndromes (1)");
        CaseOverviewFragmentTest.row(syndromes, "Kabuki syndrome").findViewById(R.id.syndrome_list_item_revert_btn).performClick();
        assertTrue(Host.runUntil(() -> aCase.getAsJsonArray("dismissed_syndromes").size() == 0));
        // After the revert Kabuki counts among the suggested syndromes again, while Noonan stays
        // selected, so the header reads one.
        CaseOverviewFragmentTest.row(syndromes, "Suggested syndromes (1)");

        syndromes.scrollToPosition(0);
        // Choosing the diagnosis already set on Noonan clears it, which is why selected_syndromes
        // is expected to empty.
        diagnose(syndromes, "Noonan syndrome", R.id.radiobutton_clinically);
        assertTrue(Host.runUntil(() -> aCase.getAsJsonArray("selected_syndromes").size() == 0));
        // An analyzed case with no diagnosis reads as pending.
        assertEquals(CaseStatus.PENDING, shown.getStatus());
    }

    @Test
    public void aDiagnosisThatTheServerRefusesIsUndone() throws Exception {
        JsonObject aCase = RefineFragmentsTest.analyzedCase(1432);
        MainActivity activity = RefineFragmentsTest.openRefineTab(1432, 2);
        RecyclerView syndromes = activity.findViewById(R.id.fragment_case_refine_recycler_view);
        // With the case gone from the server's list the save is refused, which drives the failure
        // path.
        Host.server().get("cases").getAsJsonArray().remove(aCase);
        diagnose(syndromes, "Noonan syndrome", R.id.radiobutton_molecularly);
        assertTrue(Host.runUntil(() -> activity.getString(R.string.diagnose_dialog_saved_failure).equals(ShadowToast.getTextOfLatestToast())));
        // Read after the failure toast, so it reflects the rollback: nothing selected, status back
        // to pending, and both syndromes suggested again.
        Case shown = CaseRepository.getInstance().getCurrentCase();
        assertTrue(shown.getSelectedSyndromes().isEmpty());
        assertEquals(CaseStatus.PENDING, shown.getStatus());
        CaseOverviewFragmentTest.row(syndromes, "Suggested syndromes (2)");
    }
}
