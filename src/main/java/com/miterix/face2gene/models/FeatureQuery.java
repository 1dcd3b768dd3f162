/*
 * Search result holding features, which narrows the inherited getData to a list of Feature.
 */
package com.miterix.face2gene.models;

import java.util.ArrayList;

public class FeatureQuery extends SearchQuery {
    public ArrayList<Feature> data;

    @Override
    public ArrayList<Feature> getData() {
        return data;
    }
}
