/*
 * The single intake type. Gson reads and writes it as PATIENT_INTAKE, while toString returns the
 * readable label "Patient Intake".
 */
package com.miterix.face2gene.enums;

import com.google.gson.annotations.SerializedName;

public enum IntakeType {
    @SerializedName("PATIENT_INTAKE")
    PATIENT_INTAKE("Patient Intake");

    private final String description;

    IntakeType(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return this.description;
    }
}
