/*
 * Checks the measurement chart screen in its two modes. Opened from a case's measurement row, it
 * draws the entered value and lets it be edited; opened for a shared case, it only shows value,
 * percentile and SD, in portrait or beside the chart in landscape. The editable test builds on
 * MeasurementsFragmentTest's case with one height row and reads the drawn marker back from
 * Robolectric's bitmap description. The shared tests build the measurement and case from JSON with
 * Gson instead of fetching them. tapOpensKeyboard tells an editable input from a read-only one by
 * whether a tap brings up the soft keyboard.
 */
package com.miterix.face2gene.fragments.clinic;

import static com.miterix.face2gene.fragments.clinic.CaseOverviewFragmentTest.openCase;
import static com.miterix.face2gene.fragments.clinic.CaseOverviewFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.activities.MeasurementChartActivity;
import com.miterix.face2gene.databinding.CellMeasurementBinder;
import com.miterix.face2gene.databinding.ChartInputBinding;
import com.miterix.face2gene.databinding.MeasurementChartHorizontalBinding;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.Measurement;
import com.miterix.face2gene.models.SharedCase;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MeasurementChartTest {
    @After
    public void tearDown() throws Exception {
        CaseOverviewFragmentTest.removeAdded();
    }

    @Test
    public void aRowOpensItsChartWhereTheValueIsChanged() throws Exception {
        JsonObject aCase = MeasurementsFragmentTest.caseWithHeight(1451);
        // The age gives the point its horizontal position; the marker check below expects 10
        // years.
        aCase.addProperty("age_years", "10");
        MainActivity activity = openCase(1451);
        CellMeasurementBinder row = MeasurementsFragmentTest.openMeasurements(activity);
        MeasurementsFragmentTest.enter(row, "145");
        // Waiting for the percentile means the server has answered the save before the row is
        // tapped, so the chart opens with the saved value.
        assertTrue(Host.runUntil(() -> !row.percentileText.getText().toString().isEmpty()));
        row.root.performClick();
        // The row click only records the start in Robolectric, so the chart activity is built by
        // hand from that very intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeasurementChartActivity.class.getName(), started.getComponent().getClassName());

        MeasurementChartActivity chart = Robolectric.buildActivity(MeasurementChartActivity.class, started).setup().get();
        ChartInputBinding binding = DataBindingUtil.findBinding(chart.findViewById(R.id.focus_grabber));
        // The chart image is set once it has loaded, so the marker is only read after the drawable
        // exists.
        assertTrue(Host.runUntil(() -> binding.chartView.getDrawable() != null));
        // The diamond's left corner, 15 px left of the point: 10 years and 145 cm in the 300 x 200 chart.
        assertTrue(marker(binding).contains("Point(145.0,49.5,"));
        assertTrue(tapOpensKeyboard(binding));

        binding.stdInput.setText("160");
        binding.stdInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Taken after the first save, this is the JSON object the server changes in place, so the
        // wait below sees the new value on it.
        JsonObject saved = aCase.getAsJsonArray("fullMeasurements").get(0).getAsJsonObject();
        assertTrue(Host.runUntil(() -> saved.get("value").getAsDouble() == 160));
        assertTrue(Host.runUntil(() -> CaseRepository.getInstance().getCurrentCase().getFullMeasurements().get(0).getValue() == 160));
        // The chart is drawn again once its image has loaded anew.
        assertTrue(Host.runUntil(() -> marker(binding).contains("Point(145.0,36.0,")));
    }

    /** A shared case's chart of a height with its standing, as the forums open it. */
    private static MeasurementChartActivity sharedChart() throws Exception {
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        Gson gson = new Gson();
        // Gson fills the fields from JSON as a server answer would. The values 145, 84.58 and 1
        // reappear below in their formatted form.
        Measurement height = gson.fromJson("{\"measurement_id\": 1, \"measurement_type_id\": 1, \"label\": \"Height\", \"units\": \"cm\", \"value\": 145, \"perc\": 84.58, \"sd\": 1}", Measurement.class);
        SharedCase shared = gson.fromJson("{\"formatted_age\": \"10 years\"}", SharedCase.class);
        Intent intent = MeasurementChartActivity.newSharedIntent(activity, height, shared);
        return Robolectric.buildActivity(MeasurementChartActivity.class, intent).setup().get();
    }

    @Test
    public void aSharedCasesChartIsReadOnly() throws Exception {
        ChartInputBinding binding = DataBindingUtil.findBinding(sharedChart().findViewById(R.id.focus_grabber));
        // Shown values are formatted: 145 becomes "145.0 cm" with its units, 84.58 gets a percent
        // sign, and SD 1 is written with two decimals as "1.00".
        assertTrue(texts(binding.getRoot()).containsAll(List.of("145.0 cm", "84.58%", "1.00")));
        assertFalse(tapOpensKeyboard(binding));
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheValuesStandBesideTheChart() throws Exception {
        // The land qualifier makes Robolectric inflate the landscape resources, whose layout binds
        // as MeasurementChartHorizontalBinding. That binding is reached through the chart's image
        // view.
        MeasurementChartHorizontalBinding binding = DataBindingUtil.findBinding(sharedChart().findViewById(R.id.measurement_chart_image_view));
        // The first six texts are the age label, an empty text, the age, then value, percentile
        // and SD.
        assertEquals(List.of("Age at exam", "", "10 years", "145.0 cm", "84.58%", "1.00"), texts(binding.getRoot()).subList(0, 6));
    }

    /** The last shape drawn on the chart's bitmap: the point's marker. */
    private static String marker(ChartInputBinding binding) {
        // Robolectric's shadow bitmap keeps a text log of the drawing calls made on it, one per
        // line. The marker is drawn last, so its line is the final one.
        String[] drawn = shadowOf(((BitmapDrawable) binding.chartView.getDrawable()).getBitmap()).getDescription().split("\n");
        return drawn[drawn.length - 1];
    }

    /** Taps the value input; whether the keyboard then opens for it, as it does for an input that may be edited. */
    private static boolean tapOpensKeyboard(ChartInputBinding binding) {
        InputMethodManager keyboard = (InputMethodManager) binding.stdInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding the keyboard first stops a keyboard left open by an earlier step from making a
        // read-only input pass.
        keyboard.hideSoftInputFromWindow(binding.stdInput.getWindowToken(), 0);
        // A down and an up at (5, 5) inside the input make one tap. Using a touch, not
        // performClick, runs the input's own focus and keyboard handling.
        binding.stdInput.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        binding.stdInput.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        return shadowOf(keyboard).isSoftInputVisible();
    }
}
