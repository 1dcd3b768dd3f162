/*
 * Diagnosis statuses whose toString gives a readable label, so DISMISSED prints "Dismissed".
 * Enum.valueOf still needs the constant name, not the label.
 */
package com.miterix.face2gene.enums;

public enum DiagnosisStatus {
    CLINICALLY_DIAGNOSED("Clinical Diagnosis"),
    MOLECULARLY_DIAGNOSED("Molecular Diagnosis"),
    DIFFERENTIAL_DIAGNOSIS("Differential Diagnosis"),
    DISMISSED("Dismissed");

    private final String description;

    DiagnosisStatus(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return this.description;
    }
}
