/*
 * Gson model of one syndrome record. It holds string identifiers, names, a link and an update
 * stamp, each mapped from snake_case JSON keys, and it can be stored through Java serialization.
 * The getters return the raw fields, except for two that substitute display fallbacks for missing
 * values.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Syndrome implements Serializable {

    /**
     * Changing this value makes previously serialized Syndrome instances fail to deserialize.
     */
    private static final long serialVersionUID = -1927809227248824443L;

    @SerializedName("syndrome_name")
    private String syndromeName;

    @SerializedName("omim_id")
    private String omimId;

    @SerializedName("updated")
    private String updated;
    /**
     * The JSON key possum_link fills this field, which is exposed as possumUrl through its getter
     * and setter.
     */
    @SerializedName("possum_link")
    private String possumUrl;
    @SerializedName("syndrome_id")
    private String syndromeId;
    @SerializedName("nbk_id")
    private String nbkId;

    @SerializedName("gene_review_name")
    private String geneReviewName;

    @SerializedName("app_valid")
    private String appValid;

    public String getOmimId() {
        return omimId;
    }

    /**
     * Returns the stored OMIM id only when it is non-null and non-empty. Both null and "" yield
     * the literal "N/A", while "12345" comes back unchanged.
     */
    public String getOmimIdDisplay() {
        if (omimId != null && !omimId.isEmpty()) {
            return omimId;
        }
        return "N/A";
    }

    public void setOmimId(String omimId) {
        this.omimId = omimId;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    /**
     * A null name is returned as "", so callers can compare or display it without a null check,
     * although the field itself stays null.
     */
    public String getSyndromeName() {
        return syndromeName == null ? "" : syndromeName;
    }

    public void setSyndromeName(String syndromeName) {
        this.syndromeName = syndromeName;
    }

    public String getAppValid() {
        return appValid;
    }

    public void setAppValid(String appValid) {
        this.appValid = appValid;
    }

    public String getNbkId() {
        return nbkId;
    }

    public void setNbkId(String nbkId) {
        this.nbkId = nbkId;
    }

    public String getGeneReviewName() {
        return geneReviewName;
    }

    public void setGeneReviewName(String geneReviewName) {
        this.geneReviewName = geneReviewName;
    }

    public String getPossumUrl() {
        return possumUrl;
    }

    public String getSyndromeId() {
        return syndromeId;
    }

    public void setSyndromeId(String syndromeId) {
        this.syndromeId = syndromeId;
    }

    public void setPossumUrl(String possumUrl) {
        this.possumUrl = possumUrl;
    }
}
