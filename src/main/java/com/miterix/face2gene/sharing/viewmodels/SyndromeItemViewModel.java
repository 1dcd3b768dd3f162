package com.miterix.face2gene.sharing.viewmodels;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.enums.CaseSection;
import com.miterix.face2gene.image.ApiUrls;
import com.miterix.face2gene.listeners.SectionItemListener;
import com.miterix.face2gene.models.SelectedSyndrome;

/**
 * Row for one selected syndrome. Clicks report it under the SYNDROMES section.
 */
public class SyndromeItemViewModel extends ItemViewModel {

    private SelectedSyndrome syndrome;

    public SyndromeItemViewModel(SectionItemListener callback) {
        super(callback, CaseSection.SYNDROMES);
    }

    public void setSyndrome(SelectedSyndrome syndrome){
        this.syndrome = syndrome;
        // item is set as well so the base click listener has something to report.
        this.item = syndrome;
    }

    public String getSyndromeName() {
        return syndrome != null && syndrome.getSyndrome() != null ? syndrome.getSyndrome().getSyndromeName() : "";
    }

    public String getSubtitle() {
        // Empty when either the selected syndrome or its syndrome details are missing.
        return syndrome != null && syndrome.getSyndrome() != null ? buildSubtitle() : "";
    }

    public String getFormattedId() {
        return ApiUrls.getSyndromeMaskUrl(syndrome.getSyndromeId());
    }

    private String buildSubtitle() {
        String omimDisplay = syndrome.getSyndrome().getOmimIdDisplay();
        // The subtitle combines the OMIM display id with the text of the diagnosis type.
        String probabilityWord = syndrome.getDiagnosisType() != null ? syndrome.getDiagnosisType().toString() : "";
        return Face2GeneApplication.getAppContext().getString(R.string.forum_post_syndrome_sub_header, omimDisplay, probabilityWord);
    }

    public SelectedSyndrome getSyndrome() {
        return syndrome;
    }
}
