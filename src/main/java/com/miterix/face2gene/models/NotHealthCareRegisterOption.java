/*
 * Describes one choice in a registration option list: a title, an optional url and analytics label
 * from JSON, and a flag marking the health-care professional choice. The two-argument constructor
 * builds an entry whose url and analytics values are null.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotHealthCareRegisterOption implements Serializable {
    private static final long serialVersionUID = 7527128934419234227L;
    @SerializedName(value = "label")
    private String title;
    @SerializedName(value = "url")
    private String urlToShow;
    @SerializedName(value = "analytics")
    private String analyticsAction;
    /**
     * Has no JSON key annotation and starts false; only the two-argument constructor sets it.
     */
    private boolean isHealthCareProfessional = false;

    public NotHealthCareRegisterOption(String title, String urlToShow, String analyticsAction) {
        this.title = title;
        this.urlToShow = urlToShow;
        this.analyticsAction = analyticsAction;
    }

    public NotHealthCareRegisterOption(String title, boolean isHealthCareProfessional) {
        this(title, null, null);
        this.isHealthCareProfessional = isHealthCareProfessional;
    }

    public String getTitle() {
        return title;
    }

    public String getUrlToShow() {
        return urlToShow;
    }

    public boolean isHealthCareProfessional() {
        return isHealthCareProfessional;
    }

    public String getAnalyticsAction() {
        return analyticsAction;
    }
}
