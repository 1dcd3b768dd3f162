/*
 * Presents one measurement as an item of the MEASUREMENTS case section: an upper-cased label, the
 * value joined with its units, and chart flags. setMeasurement stores the measurement both in the
 * inherited item field and in the typed field here, together with the caller's chart visibility
 * choice.
 */
package com.miterix.face2gene.sharing.viewmodels;

import com.miterix.face2gene.enums.CaseSection;
import com.miterix.face2gene.listeners.SectionItemListener;
import com.miterix.face2gene.models.Measurement;

public class MeasurementViewModel extends ItemViewModel {

    private Measurement measurement;
    /**
     * Set by the caller and kept separate from hasChart, which only reports whether chart data
     * exists.
     */
    private boolean chartVisible;

    public MeasurementViewModel(final SectionItemListener itemsListener) {
        super(itemsListener, CaseSection.MEASUREMENTS);
    }

    public void setMeasurement(Measurement measurement, boolean chartVisible) {
        this.item = measurement;
        this.measurement = measurement;
        this.chartVisible = chartVisible;
    }

    public String getLabelUpper() {
        return measurement == null ? "" : measurement.getLabel().toUpperCase();
    }

    public String getValueWithUnits() {
        // Joins value and units with one space; for example, value 12 and units "cm" give "12 cm".
        return measurement == null ? "" : measurement.getValue() + " " + measurement.getUnits();
    }

    public boolean isChartVisible() {
        return chartVisible;
    }

    public boolean hasChart() {
        return measurement != null && measurement.getChart() != null;
    }
}
