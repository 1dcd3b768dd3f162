/*
 * Presents a selected gene as an item of the GENES case section, exposing the gene name and an
 * OMIM label built from a string resource. setSelectedGene stores the gene both in the typed field
 * and in the inherited item field. Each getter returns "" when the gene or the needed value is
 * missing.
 */
package com.miterix.face2gene.sharing.viewmodels;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.enums.CaseSection;
import com.miterix.face2gene.listeners.SectionItemListener;
import com.miterix.face2gene.models.SelectedGene;

import java.util.Locale;

public class SelectedGeneViewModel extends ItemViewModel {

    private SelectedGene selectedGene;

    public SelectedGeneViewModel(final SectionItemListener itemsListener) {
        super(itemsListener, CaseSection.GENES);
    }

    public void setSelectedGene(SelectedGene gene) {
        selectedGene = gene;
        item = selectedGene;
    }

    public String getGeneName() {
        return selectedGene != null && selectedGene.getGeneName()!=null ? selectedGene.getGeneName() : "";
    }

    public String getOmimLabel() {
        // Builds the label only when an OMIM id exists, by formatting the id into
        // syndrome_list_omim_label with Locale.US.
        return selectedGene != null && selectedGene.getOmimId()!=null?
                String.format(Locale.US,
                        Face2GeneApplication.getInstance().getResources().getString(R.string.syndrome_list_omim_label),
                        selectedGene.getOmimId()) : "";
    }
}
