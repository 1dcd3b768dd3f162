/*
 * Immutable record of one analytics event: the constructors set all four final fields once and the
 * getters only read them back, so an event never changes after it is built.
 */
package com.miterix.face2gene.models;

/**
 * One analytics hit: a category and an action, with an optional label and value.
 */
public class AnalyticsEvent {
    private final String category;
    private final String action;
    private final String label;
    private final Long value;

    public AnalyticsEvent(String category, String action) {
        // Chains to the three-argument constructor with a null label.
        this(category, action, null);
    }

    public AnalyticsEvent(String category, String action, String label) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = null;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public Long getValue() {
        return value;
    }
}
