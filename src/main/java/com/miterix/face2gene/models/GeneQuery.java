/*
 * Search result holding suggested genes, which narrows the inherited getData to a list of
 * SuggestedGene.
 */
package com.miterix.face2gene.models;

import java.util.ArrayList;

public class GeneQuery extends SearchQuery {
    public ArrayList<SuggestedGene> data;

    @Override
    public ArrayList<SuggestedGene> getData() {
        return data;
    }
}
