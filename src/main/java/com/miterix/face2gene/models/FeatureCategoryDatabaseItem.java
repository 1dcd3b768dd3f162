package com.miterix.face2gene.models;

import java.util.List;

/**
 * Model for feature categories database
 */
public class FeatureCategoryDatabaseItem {
    /**
     * Pairs a parent id with its child ids. children is null when the JSON omits it.
     */
    public int parent;
    public List<Integer> children;
}
