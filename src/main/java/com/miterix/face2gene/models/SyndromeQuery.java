/*
 * Narrows the inherited getData result to a public list of Syndrome objects.
 */
package com.miterix.face2gene.models;

import java.util.ArrayList;

public class SyndromeQuery extends SearchQuery {

    public ArrayList<Syndrome> data;

    @Override
    public ArrayList<Syndrome> getData() {
        return data;
    }
}
