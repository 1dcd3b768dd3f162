/*
 * Carries part of a syndrome's details as read by Gson: mostly plain text fields, plus photo,
 * inheritance-mode and synonym collections. getSynonyms flattens the synonym list into one
 * comma-separated string for display.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * LmdSyndrome data model
 */
public class LmdSyndromePartialData implements Serializable {
    private static final long serialVersionUID = 93114034260179877L;
    @SerializedName(value = "descript")
    private String description;
    @SerializedName(value = "location")
    private String location;
    @SerializedName(value = "synonym")
    private String synonym;
    @SerializedName(value = "gene")
    private String gene;
    @SerializedName(value = "source")
    private String source;
    /**
     * Prefixed with an underscore because abstract is a reserved Java word; the annotation keeps
     * the JSON key as "abstract".
     */
    @SerializedName(value = "abstract")
    private String _abstract;
    @SerializedName(value = "photos")
    private SyndromePhoto[] photos;
    @SerializedName(value = "inheritance_modes")
    private String[] inheritanceModes;
    @SerializedName(value = "synonyms")
    private ArrayList<Synonym> synonyms;

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getSynonym() {
        return synonym;
    }

    public String getGene() {
        return gene;
    }

    public String getSource() {
        return source;
    }

    public String getAbstract() {
        return _abstract;
    }

    public SyndromePhoto[] getPhotos() {
        return photos;
    }

    public String[] getInheritanceModes() {
        return inheritanceModes;
    }

    /**
     * Appends each description followed by ", ", then trims and drops the final comma. For
     * example, descriptions "A" and "B" build "A, B, ", which trims to "A, B," and returns "A, B".
     * A null or empty list returns "N", and a null description is joined as the text "null".
     */
    public String getSynonyms() {
        String text = "";
        if (synonyms != null) {
            for (Synonym s : synonyms) {
                text = text.concat(s.getDescription() + ", ");
            }
            text = text.trim();
            if (text.endsWith(",")) { //in case the last word has a comma
                text = text.substring(0, text.lastIndexOf(","));
            }
        }
        return text.isEmpty() ? "N" : text;
    }

    private class Synonym {
        public String getDescription() {
            return description;
        }

        @SerializedName(value = "descript")
        private String description;
    }
}
