/*
 * Serializable section of filters, mapped from section_key, section_name and section_data, with
 * the last becoming the list of Filter options. Getters return the parsed values as they are, so
 * the list is null when section_data is absent.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FilterGroup implements Serializable {

    private static final long serialVersionUID = 831754937941750137L;

    @SerializedName("section_key")
    private String sectionKey;

    @SerializedName("section_name")
    private String sectionName;

    @SerializedName("section_data")
    private List<Filter> filters;

    public String getSectionName() {
        return sectionName;
    }

    public String getSectionKey() {
        return sectionKey;
    }

    public List<Filter> getFilters() {
        return filters;
    }
}
