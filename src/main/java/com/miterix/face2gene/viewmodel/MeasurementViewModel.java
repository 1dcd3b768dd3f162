/*
 * Binds one measurement row in one of two modes. In the first it is a read-only summary item that
 * reports taps to a CaseMeasureSummary listener. In the second it is an editable field. Text edits
 * arrive through getInputListener and go to onInputChanged, which reports the dirty state to the
 * listener and calls saveValue. saveValue parses the text, writes the model and hands this view
 * model to CaseActions.updateMeasurement. updateMeasurement takes a full measurement, ends
 * editing, raises the value bindings and runs the Callback2. The editing flag is shared:
 * onEditingStarted sets it, and canEdit reports false while it is set.
 */
package com.miterix.face2gene.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters2.MeasurementListAdapter;
import com.miterix.face2gene.analytics.CrashReporter;
import com.miterix.face2gene.casecontrol.CaseActions;
import com.miterix.face2gene.enums.CaseViewType;
import com.miterix.face2gene.image.TextSpans;
import com.miterix.face2gene.models.Measurement;
import com.miterix.face2gene.models.RollbackCase;
import com.miterix.face2gene.views.FDNATextInputEditText;

import java.util.Locale;

public class MeasurementViewModel extends BaseObservable {

    private Measurement measurement;
    /**
     * Set only by the editing constructor and run at the end of updateMeasurement. It is null in
     * summary mode.
     */
    private Callback2 callback;
    /**
     * Set only by the summary constructor. It is null in edit mode, so tap and dirty-state reports
     * are skipped there.
     */
    private MeasurementListAdapter.CaseMeasureSummary listener;
    private boolean editable;
    private boolean editing = false;

    /**
     * Leaves measurement null and editable false. setMeasurement must be called before getters
     * that dereference the measurement, such as getValueText.
     */
    public MeasurementViewModel(final MeasurementListAdapter.CaseMeasureSummary listener) {

        this.listener = listener;
        this.editable = false;
    }

    public MeasurementViewModel(final Measurement measurement, final boolean editable, final Callback2 callback) {
        this.measurement = measurement;
        this.editable = editable;
        this.callback = callback;
    }

    public void setMeasurement(Measurement measurement) {
        this.measurement = measurement;
    }

    public Measurement getMeasurement() {

        return measurement;
    }


    public String getTitle() {

        String titleModel = Face2GeneApplication.getAppContext().getString(R.string.measurement_title);
        // Returns "" unless both the label and the chart are present. The chart's label fills the
        // second slot of the measurement_title format.
        if (measurement != null && measurement.getLabel() != null && measurement.getChart() != null)
            return String.format(Locale.US, titleModel, measurement.getLabel(), measurement.getChart().getLabel());
        else
            return "";
    }

    public FDNATextInputEditText.TextEditListener getInputListener() {

        return new FDNATextInputEditText.TextEditListener() {
            @Override
            public void onTextEdited(boolean dirty, String text) {
                // Every onTextEdited event goes to onInputChanged, which also saves the text.
                onInputChanged(dirty, text);
            }

            @Override
            public void onEditingStarted() {

                setEditing(true);
            }
        };
    }

    public View.OnClickListener getClickListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reports the row's measurement to the summary listener. In edit mode, where the
                // listener is null, a tap does nothing.
                if (listener != null)
                    listener.onMeasurementSelected(measurement);
            }
        };

    }


    public void updateMeasurement(final Measurement fullMeasurement) {

        // Editing is cleared first, so canEdit becomes true again before the new values are
        // raised.
        setEditing(false);

        // Passes the full measurement to the existing model object, which stays the instance this
        // view model holds.
        measurement.setMeasurement(fullMeasurement);

        notifyPropertyChanged(74);
        notifyPropertyChanged(93);
        notifyPropertyChanged(116);

        if (callback != null)
            callback.onCompleted();

    }

    @Bindable
    public String getValueText() {

        return measurement.getFormattedValue();
    }


    @Bindable
    public String getLabelText() {
        // Uppercased label followed by two spaces.
        return measurement.getLabel().toUpperCase() + "  ";
    }

    @Bindable
    public String getUnitsText() {
        return measurement.getUnits().toLowerCase();
    }

    @Bindable
    public boolean canEdit() {
        // Requires a measurement with a chart, and reports false while an edit is in progress.
        return measurement != null && measurement.getChart() != null && !editing;
    }

    @Bindable
    public boolean isEditing() {
        return editing;
    }

    @Bindable
    public String getValueWithUnits() {
        return getValueText() + " " + getUnitsText();
    }

    @Bindable
    public String getPercentileText() {
        // A non-empty server-formatted percentile wins. Otherwise the raw percentile is shown at
        // two decimals. Both get a "%" suffix, and "" is returned when neither exists.
        if (measurement.getFormattedPercentile() != null && (!measurement.getFormattedPercentile().isEmpty()))
            return measurement.getFormattedPercentile() + "%";
        else if (measurement.getPercentile() != null)
            return TextSpans.formatTwoDecimals(measurement.getPercentile()) + "%";
        else
            return "";

    }

    @Bindable
    public String getSdText() {
        // Same preference as the percentile: the formatted value first, then the raw standard
        // deviation at two decimals, with no suffix.
        if (measurement.getFormattedSd() != null && (!measurement.getFormattedSd().isEmpty()))
            return measurement.getFormattedSd();
        else if (measurement.getStandardDeviation() != null)
            return TextSpans.formatTwoDecimals(measurement.getStandardDeviation());
        else
            return "";

    }

    @Bindable
    public boolean isEditable() {
        return editable;
    }

    private void onInputChanged(boolean dirty, String text) {

        // Only summary mode has a listener to notify of the dirty state.
        if (listener != null) listener.onEditingChanged(dirty);
        saveValue(text);
    }


    private void setEditing(final boolean editing) {
        // Returning early when nothing changes avoids raising the two binding ids again.
        if (this.editing == editing) return;

        this.editing = editing;
        notifyPropertyChanged(74);
        notifyPropertyChanged(73);

    }

    private void saveValue(final String newValue) {

        // Built for the REFINE view before the value is touched and handed to CaseActions with
        // this view model.
        final RollbackCase rollbackCase = new RollbackCase(CaseViewType.REFINE);

        boolean valueChanged = false;
        // Non-empty text is parsed with Double.valueOf, so "12.5" stores 12.5. Text that cannot be
        // parsed, such as "12,5", is logged and nothing is saved.
        if (newValue.length() > 0) {
            try {
                Double newDoubleValue = Double.valueOf(newValue);
                measurement.setValue(newDoubleValue);
                valueChanged = true;
            } catch (NumberFormatException ex) {
                CrashReporter.logException(ex);
            }
        } else {

            // Cleared text stores 0.0 only when a value existed. A measurement whose value is
            // already null is left alone and no update is sent.
            if (measurement.getValue() != null) {
                measurement.setValue(0.0d);
                valueChanged = true;
            }
        }
        if (valueChanged)
            CaseActions.updateMeasurement(MeasurementViewModel.this, rollbackCase);

    }

    /**
     * Run once updateMeasurement has applied the full measurement.
     */
    public interface Callback2 {

        void onCompleted();
    }
}
