/*
 * Reply giving the number of unviewed cases and their intake source, which Gson parses into the
 * IntakeType enum.
 */
package com.miterix.face2gene.models.request_models;

import com.miterix.face2gene.enums.IntakeType;
import com.google.gson.annotations.SerializedName;

public class UnViewedCasesResponse {

    private @SerializedName("total") int total;
    private @SerializedName("source") IntakeType source;

    public int getTotal() {
        return total;
    }

    public IntakeType getSource() {
        return source;
    }

    public boolean isPatientIntake() {
        // False when source is null, as it is when the key is missing or its value matches no enum
        // constant.
        return source == IntakeType.PATIENT_INTAKE;
    }
}
