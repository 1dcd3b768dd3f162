/*
 * Covers entering a measurement in a case's measurements list. A valid value is saved to the
 * server and shown with the percentile and SD the server answers; empty or malformed text sends
 * nothing. caseWithHeight, openMeasurements and enter are shared with MeasurementChartTest, which
 * calls them in that order: build the server case, open it and its only measurement row, then type
 * a value.
 */
package com.miterix.face2gene.fragments.clinic;

import static com.miterix.face2gene.fragments.clinic.CaseOverviewFragmentTest.openCase;
import static com.miterix.face2gene.fragments.clinic.CaseOverviewFragmentTest.openRow;
import static com.miterix.face2gene.fragments.clinic.CaseOverviewFragmentTest.serverCase;
import static com.miterix.face2gene.fragments.clinic.CaseOverviewFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.databinding.CellMeasurementBinder;
import com.miterix.face2gene.manager.CaseRepository;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasurementsFragmentTest {
    @After
    public void tearDown() throws Exception {
        CaseOverviewFragmentTest.removeAdded();
    }

    /** A server case whose measurements list the stand-in's Height type with no value yet. */
    static JsonObject caseWithHeight(int caseId) throws Exception {
        JsonObject aCase = serverCase(caseId, "ANALYZED");
        JsonObject height = new JsonObject();
        // Measurement ids derive from the case id, so cases made by different tests never share
        // one: case 1441 gets 144101.
        height.addProperty("measurement_id", caseId * 100 + 1);
        height.addProperty("measurement_type_id", 1);
        height.addProperty("label", "Height");
        height.addProperty("units", "cm");
        JsonArray measurements = new JsonArray();
        measurements.add(height);
        // No value property is added, so the row opens empty and a later saved value can be told
        // apart from none.
        aCase.add("fullMeasurements", measurements);
        return aCase;
    }

    /** Opens the case and its measurements row; the list's first row. */
    static CellMeasurementBinder openMeasurements(MainActivity activity) throws Exception {
        // Row 2 of the case overview is the one that opens MeasurementsFragment.
        RecyclerView list = openRow(activity, 2, MeasurementsFragment.class).getView().findViewById(R.id.measurements_recycler_view);
        // The case carries one measurement, so exactly one row is expected once the list has
        // loaded.
        assertTrue(Host.runUntil(() -> list.getChildCount() == 1));
        return DataBindingUtil.findBinding(list.getChildAt(0));
    }

    /** Types the value into the row's input and submits it with the keyboard's Done. */
    static void enter(CellMeasurementBinder row, String value) {
        row.valueInput.setText(value);
        // IME_ACTION_DONE goes through the input's editor-action handling, as the keyboard's Done
        // key would.
        row.valueInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void anEnteredValueIsSavedAndShownWithItsPercentile() throws Exception {
        JsonObject aCase = caseWithHeight(1441);
        CellMeasurementBinder row = openMeasurements(openCase(1441));
        // Before any value, only the capitalised label and the units have text. INVISIBLE hides
        // the chart icon but keeps its space.
        assertEquals(List.of("HEIGHT  ", "", "cm", "", ""), texts(row.root));
        assertEquals(View.INVISIBLE, row.chartIcon.getVisibility());

        enter(row, "145");
        // Percentile and SD come back from the server after the save, so they are awaited rather
        // than read at once.
        assertTrue(Host.runUntil(() -> row.percentileText.getText().toString().equals("84.58%")));
        assertEquals("1.00", row.sdText.getText().toString());
        // Once the row has a value its chart icon shows, and the row can open the chart.
        assertEquals(View.VISIBLE, row.chartIcon.getVisibility());
        JsonObject saved = aCase.getAsJsonArray("fullMeasurements").get(0).getAsJsonObject();
        assertEquals(145.0, saved.get("value").getAsDouble(), 0);
    }

    @Test
    public void anEmptyOrNonNumericValueIsNotSent() throws Exception {
        JsonObject aCase = caseWithHeight(1442);
        CellMeasurementBinder row = openMeasurements(openCase(1442));
        enter(row, "");
        // "1.2.3" does not parse as a number, so, like the empty text, it must not reach the
        // server.
        enter(row, "1.2.3");
        // The condition holds at once, so the result is left unchecked.
        Host.runUntil(() -> true);
        // Both the local measurement and the server's copy must still lack a value.
        assertNull(CaseRepository.getInstance().getCurrentCase().getFullMeasurements().get(0).getValue());
        assertFalse(aCase.getAsJsonArray("fullMeasurements").get(0).getAsJsonObject().has("value"));
    }
}
