/*
 * Serializable, mutable state for a list header. It tracks the header text, whether it is
 * expanded, whether syndromes are updating, whether a refresh should be offered, and whether it
 * heads suggested syndromes. Only the last flag is fixed at construction; the others change
 * through setters.
 */
package com.miterix.face2gene.models;

import java.io.Serializable;

public class HeaderItem implements Serializable {

    private static final long serialVersionUID = 2758789709558664366L;

    private String headerText;
    private boolean isExpanded;
    private boolean isUpdatingSyndromes;
    private boolean shouldShowRefreshSyndromes;
    /**
     * Has no setter, so it keeps the value passed to the constructor.
     */
    private boolean isSuggestedSyndromesHeader;

    /**
     * The updating and refresh flags start false; the text and expanded state come from the
     * caller.
     */
    public HeaderItem(String text, boolean isExpanded, boolean isSuggestedSyndromesHeader) {
        headerText = text;
        this.isExpanded = isExpanded;
        this.isSuggestedSyndromesHeader = isSuggestedSyndromesHeader;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getHeaderText() {
        return headerText;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public boolean isUpdatingSyndromes() {
        return isUpdatingSyndromes;
    }

    public void setUpdatingSyndromes(boolean isUpdatingSyndromes) {
        this.isUpdatingSyndromes = isUpdatingSyndromes;
    }

    public boolean shouldShowRefreshSyndromes() {
        return shouldShowRefreshSyndromes;
    }

    public void setShouldShowRefreshSyndromes(boolean shouldShowRefreshSyndromes) {
        this.shouldShowRefreshSyndromes = shouldShowRefreshSyndromes;
    }

    public boolean isSuggestedSyndromesHeader() {
        return isSuggestedSyndromesHeader;
    }
}
