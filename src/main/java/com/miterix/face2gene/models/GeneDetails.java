/*
 * Serializable gene record with one field per JSON key. The keys cover taxonomy id, gene id,
 * symbol, locus tag, synonyms, cross-references, chromosome, map location, description, gene type,
 * nomenclature symbol, full name and status, other designations, modification date and summary.
 * Getters return the values as parsed, and the modification date has none.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for gene details
 */

public class GeneDetails implements Serializable {

    private static final long serialVersionUID = -4125524934861980861L;

    /**
     * The JSON key starts with #, which a Java field name cannot contain, so the mapping has to
     * spell it out.
     */
    @SerializedName("#tax_id")
    private int taxId;

    /**
     * The capitalised field name matches the key, and getGeneID exposes it.
     */
    @SerializedName("GeneID")
    private int GeneID;

    @SerializedName("Symbol")
    private String symbol;

    @SerializedName("LocusTag")
    private String locusTag;

    /**
     * Synonyms arrive as one string rather than a list, and the getter returns it unsplit.
     */
    @SerializedName("Synonyms")
    private String synonyms;

    @SerializedName("dbXref")
    private String dbXref;

    @SerializedName("chromosome")
    private String chromosome;

    @SerializedName("map_location")
    private String mapLocation;

    @SerializedName("description")
    private String description;

    @SerializedName("type_of_gene")
    private String geneType;

    @SerializedName("Symbol_from_nomenclature_authority")
    private String authoritySymbol;

    @SerializedName("Full_name_from_nomenclature_authority")
    private String authorityFullName;

    /**
     * Parsed as an int, so a non-numeric status in the JSON makes Gson parsing fail.
     */
    @SerializedName("Nomenclature_status")
    private int status;

    @SerializedName("Other_designations")
    private String designations;

    @SerializedName("Modification_date")
    private String modificationDate;

    @SerializedName("Summary")
    private String summary;

    public int getGeneID() {
        return GeneID;
    }

    public int getTaxId() {
        return taxId;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getLocusTag() {
        return locusTag;
    }

    public String getSynonyms() {
        return synonyms;
    }

    /**
     * Returns the dbXref string under a different name.
     */
    public String getReferences() {
        return dbXref;
    }

    public String getChromosome() {
        return chromosome;
    }

    public String getMapLocation() {
        return mapLocation;
    }

    public String getDescription() {
        return description;
    }

    public String getGeneType() {
        return geneType;
    }

    public String getAuthoritySymbol() {
        return authoritySymbol;
    }

    public String getAuthorityFullName() {
        return authorityFullName;
    }

    public int getStatus() {
        return status;
    }

    public String getDesignations() {
        return designations;
    }

    public String getSummary() {
        return summary;
    }
}
