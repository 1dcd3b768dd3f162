/*
 * Binds one syndrome entry for display. It wraps a SyndromeParent and derives the view values from
 * it: name, background drawable, status colour, an ID label with the diagnosis type, mask image
 * URL and score levels. getStatus maps the wrapped object to a SuggestionState: a selected
 * syndrome with a non-differential type is diagnosed, other selected ones are plain selected, and
 * everything else is suggested. The drawable, colour and label all switch on that state.
 * setSyndromeParent raises no notification, so callers call refresh afterwards to make bindings
 * re-read.
 */
package com.miterix.face2gene.viewmodel;

import android.content.res.Resources;
import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.helpers.ProgressColorHelper;
import com.miterix.face2gene.enums.DiagnosisStatus;
import com.miterix.face2gene.enums.SuggestionState;
import com.miterix.face2gene.image.ApiUrls;
import com.miterix.face2gene.models.SelectedSyndrome;
import com.miterix.face2gene.models.SyndromeParent;

import java.util.Locale;

public class SyndromeItemViewModel extends BaseObservable {

    private SyndromeParent syndromeParent;
    private boolean dismissed;

    public void setSyndromeParent(SyndromeParent syndromeParent) {
        this.syndromeParent = syndromeParent;
    }

    /**
     * Falls back to "N/A" when the parent, its syndrome or the name is missing.
     */
    @Bindable
    public String getSyndromeName2() {
        return (syndromeParent != null && syndromeParent.getSyndrome() != null && syndromeParent.getSyndrome().getSyndromeName() != null ?
                syndromeParent.getSyndrome().getSyndromeName() : "N/A");
    }

    /**
     * The default branch matches SUGGESTED; getStatus returns only the three listed states.
     */
    @Bindable
    public int getBackgroundRes() {
        SuggestionState state = getStatus(syndromeParent);
        switch (state) {
            case SELECTED:
                return R.drawable.syndrome_list_item_selected_bg;
            case SELECTED_DIAGNOSED:
                return R.drawable.syndrome_list_item_selected_diagnosed_bg;
            case SUGGESTED:
                return R.drawable.syndrome_list_item_detected_bg;
            default:
                return R.drawable.syndrome_list_item_detected_bg;
        }
    }

    @Bindable
    public int getStatusColorRes() {
        SuggestionState state = getStatus(syndromeParent);
        switch (state) {
            case SELECTED:
                return R.color.syndrome_status_selected_bg_color;
            case SELECTED_DIAGNOSED:
                return R.color.syndrome_status_selected_diagnosed_bg_color;
            case SUGGESTED:
                return R.color.syndrome_status_detected_bg_color;
            default:
                return R.color.syndrome_status_detected_bg_color;
        }
    }

    public void refresh() {
        notifyPropertyChanged(121);
    }

    public SyndromeParent getSyndromeParent() {
        return syndromeParent;
    }

    /**
     * Formats the ID into the localized label pattern with the US locale, using "N/A" when data is
     * missing. Diagnosed selections get ", " and the diagnosis type's toString appended; getStatus
     * only returns SELECTED_DIAGNOSED for a SelectedSyndrome, so the cast holds.
     */
    public String getOmimLabel() {
        Resources res = Face2GeneApplication.getInstance().getResources();
        String omimLabel = res.getString(R.string.syndrome_list_omim_label);
        String omimId = (syndromeParent != null && syndromeParent.getSyndrome() != null) ?
                syndromeParent.getSyndrome().getOmimIdDisplay() : "N/A";
        String ret = String.format(Locale.US, omimLabel, omimId);
        SuggestionState suggestionState = getStatus(syndromeParent);
        switch (suggestionState) {
            case SELECTED_DIAGNOSED:
                ret = ret + ", " + ((SelectedSyndrome) syndromeParent).getDiagnosisType().toString();
                break;
            default:
        }
        return ret;
    }

    /**
     * Returns the mask image URL for the syndrome id, or an empty string with no parent.
     */
    public String getSyndromeIdText() {
        return syndromeParent != null ? ApiUrls.getSyndromeMaskUrl(syndromeParent.getSyndromeId()) : "";
    }

    /**
     * Scores are converted to levels through ProgressColorHelper; level 0 when no parent is set.
     */
    public int getGestaltScoreLevel() {
        return syndromeParent != null ? ProgressColorHelper.toRatingLevel(syndromeParent.getGestaltScore()) : 0;
    }

    public int getFeaturesScoreLevel() {
        return syndromeParent != null ? ProgressColorHelper.toRatingLevel(syndromeParent.getFeaturesScore()) : 0;
    }

    public int getDiagnosisTypeOrdinal() {
        if (syndromeParent != null && syndromeParent instanceof SelectedSyndrome) {
            // A missing type counts as differential, as in getStatus.
            DiagnosisStatus type = ((SelectedSyndrome) syndromeParent).getDiagnosisType();
            return (type != null ? type : DiagnosisStatus.DIFFERENTIAL_DIAGNOSIS).ordinal();
        }
        // Null and non-selected parents report the DISMISSED ordinal.
        return DiagnosisStatus.DISMISSED.ordinal();
    }

    /**
     * Selected syndromes cannot be dismissed; for any other parent the result is the negation of
     * the dismissed field.
     */
    public boolean canBeDismissed() {
        if (syndromeParent != null && syndromeParent instanceof SelectedSyndrome) {
            return false;
        }
        return !dismissed;
    }

    /**
     * A null item is not a SelectedSyndrome, so it counts as SUGGESTED.
     */
    private SuggestionState getStatus(SyndromeParent item) {
        if (item instanceof SelectedSyndrome) {
            SelectedSyndrome selectedItem = (SelectedSyndrome) item;
            if (selectedItem.getDiagnosisType() != null && selectedItem.getDiagnosisType() != DiagnosisStatus.DIFFERENTIAL_DIAGNOSIS) {
                return SuggestionState.SELECTED_DIAGNOSED;
            }
            return SuggestionState.SELECTED;
        }
        return SuggestionState.SUGGESTED;
    }
}
