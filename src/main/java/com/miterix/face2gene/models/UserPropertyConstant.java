/*
 * One id-and-title entry that serves both specialities and professions. Gson accepts either key
 * pair when reading, and instances compare by id alone.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserPropertyConstant implements Serializable {

    private static final long serialVersionUID = -6818088992624233688L;

    /**
     * When reading, Gson fills this field from either "speciality" or "profession". When writing,
     * it always uses "speciality".
     */
    @SerializedName(value = "speciality", alternate = "profession")
    protected String propertyTitle;

    /**
     * Accepts "speciality_id" or "profession_id" in the same way and is written back as
     * "speciality_id".
     */
    @SerializedName(value = "speciality_id", alternate = "profession_id")
    protected String propertyId;

    public String getPropertyTitle() {
        return propertyTitle;
    }

    public String getPropertyId() {
        return this.propertyId;
    }

    public UserPropertyConstant() {
    }

    public UserPropertyConstant(String propertyTitle, String propertyId) {
        this.propertyTitle = propertyTitle;
        this.propertyId = propertyId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserPropertyConstant)) return false;
        UserPropertyConstant constant = (UserPropertyConstant) o;
        // Equality ignores the title, so entries with the same id but different titles are equal.
        // This requires a non-null propertyId.
        return this.propertyId.equals(constant.propertyId);
    }

    @Override
    public int hashCode() {
        // Hashes the id only, which matches equals. A null propertyId throws here.
        return this.propertyId.hashCode();
    }
}
