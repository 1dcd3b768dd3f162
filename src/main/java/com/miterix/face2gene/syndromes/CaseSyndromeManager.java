/*
 * Moves syndromes of the case held in CaseRepository between its suggested, selected and dismissed
 * lists, and derives the case status from the selected diagnoses. Every method works on the lists
 * the current Case returns and changes them in place, so a current case must exist. Only
 * setDiagnosisType writes a status, which it recomputes and stores through the repository's case
 * editor.
 */
package com.miterix.face2gene.syndromes;

import com.miterix.face2gene.enums.CaseStatus;
import com.miterix.face2gene.enums.DiagnosisStatus;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.models.DismissedSyndrome;
import com.miterix.face2gene.models.SelectedSyndrome;
import com.miterix.face2gene.models.SuggestedSyndrome;

import java.util.List;

public class CaseSyndromeManager {


    /**
     * The type is set before the status is computed, so the new diagnosis is counted.
     */
    public static void setDiagnosisType(SelectedSyndrome selectedSyndrome, DiagnosisStatus diagnosisStatus) {

        selectedSyndrome.setDiagnosisType(diagnosisStatus);

        CaseStatus newStatus = computeCaseStatus();

        CaseRepository.getInstance().getCaseEditor().setStatus(newStatus);
    }

    /**
     * Clinical or molecular diagnoses go to the front of the selected list, others to the end. The
     * suggested list is not changed.
     */
    public static SelectedSyndrome addSuggestedAsSelected(SuggestedSyndrome suggestedSyndrome, DiagnosisStatus status) {
        List<SelectedSyndrome> selectedSyndromes = CaseRepository.getInstance().getCurrentCase().getSelectedSyndromes();

        SelectedSyndrome syndrome = new SelectedSyndrome(suggestedSyndrome);
        if (isConfirmedDiagnosis(status)) {
            selectedSyndromes.add(0, syndrome);
        } else {
            selectedSyndromes.add(syndrome);
        }

        return syndrome;
    }

    /**
     * Appends a new dismissed entry but leaves the suggestion in the suggested list.
     */
    public static DismissedSyndrome dismissSuggestion(SuggestedSyndrome suggestion) {
        List<DismissedSyndrome> dismissedSyndromes = CaseRepository.getInstance().getCurrentCase().getDismissedSyndromes();

        DismissedSyndrome syndrome = new DismissedSyndrome(suggestion);

        dismissedSyndromes.add(syndrome);
        return syndrome;
    }

    /**
     * Removes the entry by equals if present, then always inserts the new selection at the front,
     * whatever its diagnosis.
     */
    public static SelectedSyndrome restoreDismissedAsSelected(DismissedSyndrome dismissedSyndrome) {
        Case currentCase = CaseRepository.getInstance().getCurrentCase();
        List<SelectedSyndrome> selectedSyndromes = currentCase.getSelectedSyndromes();
        List<DismissedSyndrome> dismissedSyndromes = currentCase.getDismissedSyndromes();

        int index = dismissedSyndromes.indexOf(dismissedSyndrome);
        if (index >= 0) dismissedSyndromes.remove(index);

        SelectedSyndrome syndrome = new SelectedSyndrome(dismissedSyndrome);
        selectedSyndromes.add(0, syndrome);

        return syndrome;
    }

    /**
     * Looks the selection up in the suggested list by equals. If found it returns that existing
     * instance, otherwise a new SuggestedSyndrome that is not added to the list.
     */
    public static SuggestedSyndrome unselectSyndrome(SelectedSyndrome selectedSyndrome) {
        Case currenCase = CaseRepository.getInstance().getCurrentCase();
        List<SuggestedSyndrome> suggestedSyndromes = currenCase.getSuggestedSyndromes();
        currenCase.getSelectedSyndromes().remove(selectedSyndrome);
        int index = suggestedSyndromes.indexOf(selectedSyndrome);
        return index >= 0 ? suggestedSyndromes.get(index) : new SuggestedSyndrome(selectedSyndrome);
    }

    /**
     * Like unselectSyndrome, but returns null when no matching suggestion exists.
     */
    public static SuggestedSyndrome undismissSyndrome(DismissedSyndrome dismissedSyndrome) {
        Case currentCase = CaseRepository.getInstance().getCurrentCase();
        List<SuggestedSyndrome> suggestedSyndromes = currentCase.getSuggestedSyndromes();
        currentCase.getDismissedSyndromes().remove(dismissedSyndrome);
        int index = suggestedSyndromes.indexOf(dismissedSyndrome);
        return index >= 0 ? suggestedSyndromes.get(index) :null;

    }


    private static boolean isConfirmedDiagnosis(DiagnosisStatus diagnosisStatus) {
        return (diagnosisStatus == DiagnosisStatus.CLINICALLY_DIAGNOSED || diagnosisStatus == DiagnosisStatus.MOLECULARLY_DIAGNOSED);
    }

    /**
     * Precedence is DIAGNOSED, then PENDING, then ANALYZED, then CREATED. Example: selected types
     * [differential, clinical] first set PENDING, then return DIAGNOSED. No selections with three
     * suggestions gives ANALYZED. No selections and a null or empty suggestion list gives CREATED.
     */
    private static CaseStatus computeCaseStatus() {
        Case currentCase = CaseRepository.getInstance().getCurrentCase();
        List<SelectedSyndrome> selectedSyndromes = currentCase.getSelectedSyndromes();
        CaseStatus status = CaseStatus.CREATED;
        for (SelectedSyndrome selectedSyndrome : selectedSyndromes) {
            if ((selectedSyndrome.getDiagnosisType() == DiagnosisStatus.CLINICALLY_DIAGNOSED || selectedSyndrome.getDiagnosisType() == DiagnosisStatus.MOLECULARLY_DIAGNOSED)) {
                return CaseStatus.DIAGNOSED;
            } else if (selectedSyndrome.getDiagnosisType() == DiagnosisStatus.DIFFERENTIAL_DIAGNOSIS) {
                status = CaseStatus.PENDING;
            }
        }
        if (status == CaseStatus.PENDING) {
            return CaseStatus.PENDING;
        }
        if (currentCase.getSuggestedSyndromes() != null && currentCase.getSuggestedSyndromes().size() > 0) {
            return CaseStatus.ANALYZED;
        }
        return CaseStatus.CREATED;
    }
}
