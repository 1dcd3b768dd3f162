/*
 * Kinds of data a feature list can be built from.
 */
package com.miterix.face2gene.enums;

public enum FeatureListDataType {
    DATA_TYPE_REGULAR_LIST,
    DATA_TYPE_SYNDROME_FEATURES_LIST,
    DATA_TYPE_SEARCH_LIST,
    DATA_TYPE_FEATURE_DB_LIST
}
