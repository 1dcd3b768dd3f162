/*
 * Reads the fullMeasurements array into an ObservableArrayList, so data-binding listeners can
 * react when measurements are added or removed.
 */
package com.miterix.face2gene.models;

import android.databinding.ObservableArrayList;

import com.google.gson.annotations.SerializedName;

public class FullMeasurementsResponse {

    @SerializedName("fullMeasurements")
    private ObservableArrayList<Measurement> fullMeasurements;

    public ObservableArrayList<Measurement> getFullMeasurements() {
        return fullMeasurements;
    }
}
