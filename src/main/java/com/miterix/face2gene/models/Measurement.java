/*
 * Models one measured value for a case, together with its standard deviation, percentile,
 * preformatted strings and an optional growth chart, all read by Gson. Label and units each accept
 * two JSON key names, so responses using either name fill the same field. Chart carries a chart
 * image url with its sizes, paddings, pivots, axis maxima and units, and Position holds a single
 * x,y pair. Equality is by measurementId only, and setMeasurement overwrites this instance from
 * another so an existing reference picks up new data.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Measurement implements Serializable {
    private static final long serialVersionUID = -334049761541609395L;
    @SerializedName(value = "measurement_id")
    private int measurementId;
    @SerializedName(value = "measurement_type_id")
    private int measurementTypeId;
    /**
     * Boxed so an unmeasured value stays null instead of 0.0; getValue returns it as is, and
     * getFormattedValue turns null into "".
     */
    @SerializedName(value = "value")
    private Double value;
    @SerializedName(value = "deleted_at")
    private String deletedAt;
    @SerializedName(value = "sd")
    private Double standardDeviation;
    @SerializedName(value = "perc")
    private Double percentile;
    @SerializedName(value = "chart")
    private Chart chart;
    @SerializedName(value = "formatted_perc_string")
    private String formattedPercentile;
    @SerializedName(value = "formatted_sd_string")
    private String formattedSd;
    /**
     * Filled from "label" or from the alternate key "measurement_label", whichever the JSON
     * carries.
     */
    @SerializedName(value = "label", alternate = {"measurement_label"})
    private String label;
    /**
     * Filled from "units" or from the alternate key "unit_size".
     */
    @SerializedName(value = "units", alternate = {"unit_size"})
    private String units;

    public int getMeasurementId() {
        return measurementId;
    }

    public int getMeasurementTypeId() {
        return measurementTypeId;
    }

    public Double getValue() {
        return value;
    }

    public String getDeletedAt() {
        return deletedAt == null ? "" : deletedAt;
    }

    public Double getStandardDeviation() {
        return standardDeviation;
    }

    public Double getPercentile() {
        return percentile;
    }

    public Chart getChart() {
        return chart;
    }

    public String getLabel() {
        return label == null ? "" : label;
    }

    public String getUnits() {
        return units == null ? "" : units;
    }

    /**
     * Uses Double's default string form, so 3.5 gives "3.5" and 12 gives "12.0"; no rounding or
     * units are added.
     */
    public String getFormattedValue() {
        return value == null ? "" : value + "";
    }

    public String getFormattedPercentile() {
        return formattedPercentile;
    }

    public String getFormattedSd() {
        return formattedSd;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    /**
     * Copies every JSON-backed field except formattedPercentile and formattedSd, which keep this
     * instance's old values. The Chart is shared by reference rather than duplicated, and the
     * argument must be non-null.
     */
    public void setMeasurement(Measurement measurement) {
        this.measurementId = measurement.measurementId;
        this.measurementTypeId = measurement.measurementTypeId;
        this.value = measurement.value;
        this.deletedAt = measurement.deletedAt;
        this.standardDeviation = measurement.standardDeviation;
        this.percentile = measurement.percentile;
        this.chart = measurement.chart;
        label = measurement.label;
        units = measurement.units;
    }

    /**
     * Chart values are returned exactly as sent. A float field absent from the JSON stays 0, and
     * position stays null.
     */
    public static class Chart implements Serializable {

        private static final long serialVersionUID = 894803467382069407L;
        @SerializedName(value = "url")
        private String url;
        @SerializedName(value = "label")
        private String label;
        @SerializedName(value = "growth_chart_id")
        private String growthChartId;
        @SerializedName(value = "measurement_group_id")
        private String measurementGroupId;
        @SerializedName(value = "x_pivot")
        private float xPivot;
        @SerializedName(value = "y_pivot")
        private float yPivot;
        @SerializedName(value = "chart_height")
        private float chartHeight;
        @SerializedName(value = "chart_width")
        private float chartWidth;
        @SerializedName(value = "padding_left")
        private float paddingLeft;
        @SerializedName(value = "padding_bottom")
        private float paddingBottom;
        @SerializedName(value = "total_image_height")
        private float totalImageHeight;
        @SerializedName(value = "total_image_width")
        private float totalImageWidth;
        @SerializedName(value = "x_max")
        private float xMax;
        @SerializedName(value = "y_max")
        private float yMax;
        @SerializedName(value = "y_unit")
        private String yUnit;
        @SerializedName(value = "x_unit")
        private String xUnit;
        @SerializedName(value = "position")
        private Position position;

        @SerializedName(value = "gender_flag")
        private int genderFlag;

        public float getxMax() {
            return xMax;
        }

        public float getyMax() {
            return yMax;
        }

        public float getTotalImageHeight() {
            return totalImageHeight;
        }

        public float getTotalImageWidth() {
            return totalImageWidth;
        }

        public float getPaddingLeft() {
            return paddingLeft;
        }

        public float getPaddingBottom() {
            return paddingBottom;
        }

        public float getChartHeight() {
            return chartHeight;
        }

        public float getChartWidth() {
            return chartWidth;
        }

        public String getUrl() {
            return url;
        }

        public String getLabel() {
            return label;
        }

        public float getyPivot() {
            return yPivot;
        }

        public float getxPivot() {
            return xPivot;
        }

        public String getyUnit() {
            return yUnit;
        }

        public String getxUnit() {
            return xUnit;
        }

        public int getGenderFlag() {
            return genderFlag;
        }

        public String getMeasurementGroupId() {
            return measurementGroupId;
        }

        public String getGrowthChartId() {
            return growthChartId;
        }

        public Position getPosition() {
            return position;
        }
    }

    /**
     * A single x,y pair read from JSON, referenced by Chart.position.
     */
    public static class Position implements Serializable {

        private static final long serialVersionUID = -7992772898751281797L;
        @SerializedName(value = "x")
        private float x;
        @SerializedName(value = "y")
        private float y;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    /**
     * Compares only measurementId, matching hashCode, so an edited copy with a different value
     * still equals its original.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Measurement)) {
            return false;
        } else {
            Measurement measurement = (Measurement) o;
            return measurementId == measurement.measurementId;
        }
    }

    @Override
    public int hashCode() {
        return measurementId;
    }
}
