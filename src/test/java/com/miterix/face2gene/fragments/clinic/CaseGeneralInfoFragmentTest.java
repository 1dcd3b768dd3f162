/*
 * Edits a case's general info through CaseGeneralInfoFragment and checks each change on the case's
 * JSON held by the server. Cases are created, opened and removed with helpers from
 * CaseOverviewFragmentTest; removeAdded runs after every test. inDialog taps a row and waits for
 * the child fragment tagged "dialog". It then lets the caller set values, presses OK and waits
 * until that fragment is gone.
 */
package com.miterix.face2gene.fragments.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.dialogs.DatePickerDialogFragment;
import com.miterix.face2gene.manager.CaseRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CaseGeneralInfoFragmentTest {
    @After
    public void tearDown() throws Exception {
        CaseOverviewFragmentTest.removeAdded();
    }

    /** Taps the row, waits for its dialog and gives it to the caller before pressing OK. */
    private static void inDialog(CaseGeneralInfoFragment info, int row, java.util.function.Consumer<DialogFragment> choose) throws Exception {
        info.getView().findViewById(row).performClick();
        assertTrue(Host.runUntil(() -> info.getChildFragmentManager().findFragmentByTag("dialog") != null));
        DialogFragment dialog = (DialogFragment) info.getChildFragmentManager().findFragmentByTag("dialog");
        // This wait and the last one in inDialog are not asserted, so a timeout in either shows up
        // as a failure at the caller's next assertion.
        Host.runUntil(() -> dialog.getDialog() != null);
        choose.accept(dialog);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.runUntil(() -> info.getChildFragmentManager().findFragmentByTag("dialog") == null);
    }

    @Test
    public void editsTheNameGenderTeamAssigneeEthnicityAndDates() throws Exception {
        // serverCase returns the server's JSON for the case, and the app's requests change it in
        // place, so the assertions read it as it changes.
        JsonObject aCase = CaseOverviewFragmentTest.serverCase(1501, "PENDING");
        MainActivity activity = CaseOverviewFragmentTest.openCase(1501);
        CaseGeneralInfoFragment info = CaseOverviewFragmentTest.openRow(activity, 0, CaseGeneralInfoFragment.class);

        // Measured since the case was opened: the gender's change reloads the measurements. Each step
        // waits for its requests' answers, as a later step's requests could overtake them.
        aCase.add("fullMeasurements", new JsonParser().parse("[{\"measurement_type_id\": 7, \"value\": 48.5}]"));
        // Spinner position 2 is expected to send the gender "Female". The wait also requires the
        // current case to hold exactly the one measurement added above.
        info.mGenderSpinner.setSelection(2);
        assertTrue(Host.runUntil(() -> aCase.has("gender") && "Female".equals(aCase.get("gender").getAsString())
                && CaseRepository.getInstance().getCurrentCase().getFullMeasurements().size() == 1 && Host.answered()));

        // Case type position 1 must set team_id to 7, and assignee position 1 must set assignee_id
        // to 2.
        info.mCaseTypeSpinner.setSelection(1);
        assertTrue(Host.runUntil(() -> aCase.has("team_id") && "7".equals(aCase.get("team_id").getAsString()) && Host.answered()));
        info.mAssignedSpinner.setSelection(1);
        assertTrue(Host.runUntil(() -> aCase.has("assignee_id") && aCase.get("assignee_id").getAsInt() == 2 && Host.answered()));

        // A one-element array holds the value because the lambda cannot assign a local variable.
        // The second list item is captured before it is clicked and must equal the first entry of
        // ethnicity_array.
        Object[] ethnicity = new Object[1];
        inDialog(info, R.id.fragment_info_ethnicity, dialog -> {
            ethnicity[0] = ((AlertDialog) dialog.getDialog()).getListView().getItemAtPosition(1);
            ((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, 1, 1);
        });
        assertTrue(Host.runUntil(() -> aCase.has("ethnicity_array") && Host.answered()));
        assertEquals(ethnicity[0].toString(), aCase.getAsJsonArray("ethnicity_array").get(0).getAsString());

        // DatePicker months start at zero, so (2024, 5, 20) is 20 June 2024 and (2020, 2, 15) is
        // 15 March 2020, stored as "2020-03-15". The time between the two dates is 4 years, 3
        // months and 5 days, which is shown as "4 years 3 months".
        inDialog(info, R.id.fragment_info_date_of_visit, dialog -> ((DatePickerDialogFragment) dialog).mDatePicker.updateDate(2024, 5, 20));
        assertTrue(Host.runUntil(() -> aCase.has("date_of_visit") && Host.answered()));
        inDialog(info, R.id.fragment_info_date_of_birth_layout, dialog -> ((DatePickerDialogFragment) dialog).mDatePicker.updateDate(2020, 2, 15));
        assertTrue(Host.runUntil(() -> CaseOverviewFragmentTest.texts(info.getView()).contains("4 years 3 months")));
        assertEquals("2020-03-15", aCase.get("date_of_birth").getAsString());

        // The name is saved when the editor receives the DONE action, and the server stores it as
        // custom_name.
        info.caseNameEdit.setText("Renamed");
        info.caseNameEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(Host.runUntil(() -> "Renamed".equals(aCase.get("custom_name").getAsString())));
    }

    @Test
    public void aDateOfBirthAfterAnAgeIsConfirmedFirst() throws Exception {
        JsonObject aCase = CaseOverviewFragmentTest.serverCase(1502, "PENDING");
        MainActivity activity = CaseOverviewFragmentTest.openCase(1502);
        CaseGeneralInfoFragment info = CaseOverviewFragmentTest.openRow(activity, 0, CaseGeneralInfoFragment.class);

        // The age at visit is set first to 3 years 4 months, which the server stores as age_years.
        inDialog(info, R.id.fragment_info_age_at_visit_layout, dialog -> {
            ((NumberPicker) dialog.getDialog().findViewById(R.id.picker_years)).setValue(3);
            ((NumberPicker) dialog.getDialog().findViewById(R.id.picker_months)).setValue(4);
        });
        assertTrue(Host.runUntil(() -> aCase.has("age_years") && CaseOverviewFragmentTest.texts(info.getView()).contains("3 years 4 months")));

        // Setting a date of birth when an age is already set asks for confirmation first, so
        // age_years is still present. The looper is idled so the confirmation dialog is shown.
        // Confirming stores "2021-01-01", since month 0 is January, and removes age_years.
        inDialog(info, R.id.fragment_info_date_of_birth_layout, dialog -> ((DatePickerDialogFragment) dialog).mDatePicker.updateDate(2021, 0, 1));
        assertTrue(aCase.has("age_years"));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> new JsonPrimitive("2021-01-01").equals(aCase.get("date_of_birth"))));
        assertTrue(!aCase.has("age_years"));
    }
}
