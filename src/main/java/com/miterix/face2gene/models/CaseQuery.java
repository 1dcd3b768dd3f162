/*
 * Search result page of cases with their counts and filter groups; getData exposes the cases list
 * through the SearchQuery superclass.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CaseQuery extends SearchQuery {

    public ArrayList<Case> cases;

    public CaseCount count;

    @SerializedName(value = "filter_data")
    private ArrayList<FilterGroup> filtersData;

    public ArrayList<FilterGroup> getFiltersData() {
        return filtersData;
    }

    @Override
    public ArrayList<Case> getData() {
        return cases;
    }
}
