/*
 * Holds two text values and two labels for a bound pair of reference fields. Each setter stores
 * its value and raises its own binding id.
 */
package com.miterix.face2gene.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

public class ReferenceFieldsViewModel extends BaseObservable {

    /**
     * The texts start as "", while the labels stay null until they are set.
     */
    private String primaryText = "";
    private String secondaryText = "";


    private String primaryLabel;
    private String secondaryLabel;


    @Bindable
    public String getPrimaryText() {
        return primaryText;
    }

    @Bindable
    public String getSecondaryText() {
        return secondaryText;
    }

    @Bindable
    public String getPrimaryLabel() {
        return primaryLabel;
    }

    @Bindable
    public String getSecondaryLabel() {
        return secondaryLabel;
    }


    public void setPrimaryText(final String primary) {
        this.primaryText = primary;
        notifyPropertyChanged(40);
    }


    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
        notifyPropertyChanged(89);
    }

    public void setPrimaryLabel(String primaryLabel) {
        this.primaryLabel = primaryLabel;
        notifyPropertyChanged(41);
    }

    public void setSecondaryLabel(String secondaryLabel) {
        this.secondaryLabel = secondaryLabel;
        notifyPropertyChanged(90);
    }
}
