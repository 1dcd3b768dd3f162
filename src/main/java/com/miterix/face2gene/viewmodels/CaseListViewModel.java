/*
 * Keeps the loaded cases for a case list screen, along with single-step undo for removals, the
 * opened case overview and the count for the patient intake alert. A removed case and its index
 * are remembered until restorePendingCase puts it back or clearPendingCase forgets it. setOverview
 * releases the previous overview before taking the new one.
 */
package com.miterix.face2gene.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.models.request_models.UnViewedCasesResponse;
import com.miterix.face2gene.viewmodel.CaseOverviewViewModel;

import java.util.ArrayList;

public class CaseListViewModel extends BaseObservable {
    private ArrayList<Case> cases;
    private Case pendingCase;
    /**
     * -1 means no removal is pending; it is always set together with pendingCase.
     */
    private int removedIndex = -1;
    private Case selectedCase;
    private CaseOverviewViewModel overview;
    private int intakeCount = 0;
    private int currentPosition;


    public CaseListViewModel() {
        cases = new ArrayList<>();
    }

    @Bindable
    public ArrayList<Case> getCases() {
        return cases;
    }

    public void setCases(ArrayList<Case> results, boolean replace) {
        // Appends unless replace is set: 20 cases plus 20 results gives 40. With replace, the
        // results list itself becomes the case list.
        if (cases != null && !replace) {
            cases.addAll(results);
        } else {
            cases = results;
        }
        notifyPropertyChanged(29);
    }

    public Case getSelectedCase() {
        return overview != null ? overview.getCase() : null;
    }

    public CaseOverviewViewModel getOverview() {
        return overview;
    }


    public int getSelectedCaseId() {
        // Zero means no case is selected.
        return getSelectedCase() != null ? overview.getCase().getCaseId() : 0;
    }

    public int getCaseCount() {
        return cases != null ? cases.size() : 0;
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }


    public void removeCase(Case caseToRemove) {
        // indexOf gives -1 for a case that is not in the list, and removeCaseAt then does nothing.
        removeCaseAt(cases.indexOf(caseToRemove));
    }

    public void restorePendingCase() {
        if (pendingCase != null && removedIndex >= 0) {
            // Reinserts at the remembered index, so an undo right after a removal restores the
            // original order.
            cases.add(removedIndex, pendingCase);
            notifyPropertyChanged(29);
        }

        clearPendingCase();
    }

    public void clearPendingCase() {
        pendingCase = null;
        removedIndex = -1;
    }

    public void removeSelectedCase() {
        if (cases != null) {
            removeCaseAt(cases.indexOf(selectedCase));
        }
    }

    private void removeCaseAt(int index) {
        if (index >= 0) {
            // Only the latest removal is remembered: a second removal overwrites the first, which
            // can then no longer be restored.
            pendingCase = cases.remove(index);
            removedIndex = index;

            if (pendingCase != null) {
                notifyPropertyChanged(29);
            }
        }
    }

    public boolean isSelectedCase(int caseId) {
        return selectedCase != null && selectedCase.getCaseId() == caseId;
    }

    public void setOverview(CaseOverviewViewModel overview) {
        // The previous overview drops its images view model and its case's full information before
        // being replaced.
        releaseOverview();

        this.overview = overview;
        Case selCase = overview.getCase();
        selectedCase = selCase;


        if (this.overview != null) {
            // Resetting both flags clears the gene and feature lists whenever this overview was
            // still marked as refreshing.
            this.overview.setGenesRefreshing(false);
            this.overview.setFeaturesRefreshing(false);
        }
    }

    public void addCase(Case theCase) {
        if (cases == null) {
            cases = new ArrayList<>();
        }

        // New cases go to the top of the list, and no change event is raised here.
        cases.add(0, theCase);
    }

    private void releaseOverview() {
        if (overview != null) {
            overview.releaseImagesViewModel();
            Case aCase = overview.getCase();

            if (aCase != null) {
                aCase.clearFullCaseInformation();
            }
        }
    }

	public void clearCases() {
		cases = new ArrayList<>();
	}

    @Bindable
    public String getIntakeAlertText() {
        return String.format(Face2GeneApplication.getAppContext().getString(R.string.patient_intake_alert_text), intakeCount);
    }

    @Bindable
    public int getIntakeAlertVisibility() {
        return intakeCount > 0 ? View.VISIBLE : View.GONE;
    }

    public void updateIntakeCount(ArrayList<UnViewedCasesResponse> result) {
        int count = 0;
        if (result != null) {
            for (UnViewedCasesResponse response : result) {
                // Only the patient intake entry counts. With no such entry, or a null result, the
                // count is 0 and the alert is hidden.
                if (response.isPatientIntake()) {
                    count = response.getTotal();
                }
            }
        }

        intakeCount = count;
        notifyPropertyChanged(112);
        notifyPropertyChanged(91);
    }

    public void setIntakeCount(int count) {
        // Unlike updateIntakeCount, this raises no change event.
        this.intakeCount = count;
    }

    /**
     * A cancelled gallery pick or camera: a case just created for it (still new) leaves the list
     * again.
     */
    public void discardCurrentCase() {
        if (selectedCase != null && selectedCase.isNewCase()) {
            removeSelectedCase();
            // Clearing the pending state keeps a discarded case from coming back through
            // restorePendingCase.
            clearPendingCase();
        }
    }
}
