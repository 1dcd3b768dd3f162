/*
 * Serializable record of a document attached to a case, mapped by Gson from snake_case keys. It
 * holds the ids, the type, the user label, the file name and a VCF flag. Only deserialization sets
 * the fields, so the getters return null or false for absent keys.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Document implements Serializable {
    @SerializedName("document_id")
    private String documentId;

    @SerializedName("case_id")
    private String caseId;

    @SerializedName("document_type")
    private String documentType;

    @SerializedName("user_label")
    private String userLabel;

    @SerializedName("document_name")
    private String documentName;

    @SerializedName("is_vcf")
    private boolean isVcf;

    private static final long serialVersionUID = 6005396469854612705L;

    public String getDocumentId() {
        return documentId;
    }

    public String getCaseId() {
        return caseId;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getUserLabel() {
        return userLabel;
    }

    public String getDocumentName() {
        return documentName;
    }

    public boolean isVcf() {
        return isVcf;
    }
}
