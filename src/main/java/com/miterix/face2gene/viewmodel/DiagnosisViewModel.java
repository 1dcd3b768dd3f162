/*
 * Holds the syndrome under review and the search-list state for a diagnosis screen, and applies a
 * chosen diagnosis status to that syndrome. applyDiagnosis picks a branch by the syndrome's
 * runtime type: selected, suggested, or anything else treated as dismissed. Each branch updates
 * the local case data through CaseSyndromeManager and swaps in the syndrome object that call
 * returns. The change then goes to the server through SyndromeActions, with a RollbackCallback
 * built on the refine view. notifyStateChanged then re-notifies bindings, broadcasts a case event
 * and refreshes the item, so the wrapped SyndromeItemViewModel is the shared state every step
 * reads and replaces.
 */
package com.miterix.face2gene.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters3.SyndromeList;
import com.miterix.face2gene.casecontrol.SyndromeActions;
import com.miterix.face2gene.enums.CaseViewType;
import com.miterix.face2gene.enums.DiagnosisStatus;
import com.miterix.face2gene.listeners.RollbackCallback;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.DismissedSyndrome;
import com.miterix.face2gene.models.RollbackCase;
import com.miterix.face2gene.models.SelectedSyndrome;
import com.miterix.face2gene.models.SuggestedSyndrome;
import com.miterix.face2gene.models.SyndromeParent;
import com.miterix.face2gene.models.SyndromeQuery;
import com.miterix.face2gene.pusher.PusherBroadcasts;
import com.miterix.face2gene.syndromes.CaseSyndromeManager;

public class DiagnosisViewModel extends BaseObservable {

    /**
     * Starts non-null, and setSyndrome recreates it only if it was nulled, so applyDiagnosis can
     * call getSyndromeParent on it without a check.
     */
    private SyndromeItemViewModel syndromeItem = new SyndromeItemViewModel();

    /**
     * Null until the first update call; both updaters create it lazily, so getSearchState can
     * return null before either has run.
     */
    private SyndromeList searchState;

    @Bindable
    public SyndromeList getSearchState() {
        return searchState;
    }

    /**
     * The first call builds the list with the searching flag and later calls reload the same
     * instance, so bindings keep pointing at one object.
     */
    public void updateSearchState(boolean isSearching) {
        if (searchState == null) {
            searchState = new SyndromeList(isSearching);
        } else {
            searchState.reload(isSearching);
        }
        // Raised on both branches so bound views re-read the list even when only its contents
        // changed.
        notifyPropertyChanged(123);
    }

    /**
     * Same lazy pattern as updateSearchState: the first query creates the list, and later queries
     * run search on the existing one.
     */
    public void updateSearchQuery(SyndromeQuery syndromeQuery) {
        if (searchState == null) {
            searchState = new SyndromeList(syndromeQuery);
        } else {
            searchState.search(syndromeQuery);
        }
        notifyPropertyChanged(123);

    }

    public void setSyndrome(SyndromeParent syndromeParent) {
        if (syndromeItem == null) {
            syndromeItem = new SyndromeItemViewModel();
        }
        syndromeItem.setSyndromeParent(syndromeParent);
    }

    public SyndromeItemViewModel getSyndromeItem() {
        return syndromeItem;
    }

    /**
     * Local state is changed before any server request, and the refine-view RollbackCase goes to
     * every callback so a failed request can undo the local change. Does nothing when no syndrome
     * is set.
     */
    public void applyDiagnosis(DiagnosisStatus diagnosisStatus) {
        RollbackCase rollBack = new RollbackCase(CaseViewType.REFINE);
        if (syndromeItem.getSyndromeParent() != null) {
            // Apply Diagnosis Status
            if (syndromeItem.getSyndromeParent() instanceof SelectedSyndrome) {
                // For a selected syndrome, dismissing sets the status and unselects it locally,
                // then sends an unselect request instead of a status update.
                applySelectedDiagnosis(diagnosisStatus);
                if (diagnosisStatus == DiagnosisStatus.DISMISSED) {
                    SyndromeActions.unselectSyndrome(new RollbackCallback(R.string.diagnose_dialog_saved_failure, rollBack));
                }
            } else if (syndromeItem.getSyndromeParent() instanceof SuggestedSyndrome) {
                // For a suggestion, dismissing sends a dismiss request; any other status turns it
                // into a selected syndrome locally and is sent below as a status update.
                applySuggestedDiagnosis(diagnosisStatus);
                if (diagnosisStatus == DiagnosisStatus.DISMISSED) {
                    SyndromeActions.dismissSyndrome(new RollbackCallback(R.string.diagnose_dialog_dismissed_failure, rollBack));
                }
            } else {
                // Choosing DISMISSED again for an already dismissed item changes nothing locally,
                // sends nothing, but still notifies.
                applyDismissedDiagnosis(diagnosisStatus);
            }

            // Submit Diagnosis Status
            if (diagnosisStatus != DiagnosisStatus.DISMISSED) {
                SyndromeActions.setDiagnosisStatus(diagnosisStatus, new RollbackCallback(R.string.diagnose_dialog_saved_failure, rollBack));
            }
            notifyStateChanged();
        }
    }

    /**
     * Runs after every applied diagnosis; the broadcast carries the current case's id from
     * CaseRepository, so a current case must be set.
     */
    public void notifyStateChanged() {
        notifyPropertyChanged(123);
        PusherBroadcasts.broadcastCaseEvent("pusher_ready_syndromes_broadcast_receiver", CaseRepository.getInstance().getCurrentCase().getCaseId());
        syndromeItem.refresh();
    }

    private void applySelectedDiagnosis(DiagnosisStatus diagnosisStatus) {
        if (syndromeItem.getSyndromeParent() != null) {
            // The status is set on the selected object first, so the object returned by the
            // unselect call replaces the item afterwards.
            CaseSyndromeManager.setDiagnosisType((SelectedSyndrome) syndromeItem.getSyndromeParent(), diagnosisStatus);
            if (diagnosisStatus == DiagnosisStatus.DISMISSED) {
                setSyndrome(CaseSyndromeManager.unselectSyndrome((SelectedSyndrome) syndromeItem.getSyndromeParent()));
            }
        }
    }

    private void applySuggestedDiagnosis(DiagnosisStatus diagnosisStatus) {
        if (syndromeItem.getSyndromeParent() != null) {
            if (DiagnosisStatus.DISMISSED == diagnosisStatus) {
                setSyndrome(CaseSyndromeManager.dismissSuggestion((SuggestedSyndrome) syndromeItem.getSyndromeParent()));
            } else {
                // setSyndrome swaps in the object returned by addSuggestedAsSelected; the next
                // line's cast to SelectedSyndrome relies on that call returning a selected
                // syndrome.
                setSyndrome(CaseSyndromeManager.addSuggestedAsSelected((SuggestedSyndrome) syndromeItem.getSyndromeParent(), diagnosisStatus));
                CaseSyndromeManager.setDiagnosisType((SelectedSyndrome) syndromeItem.getSyndromeParent(), diagnosisStatus);
            }
        }
    }

    private void applyDismissedDiagnosis(DiagnosisStatus diagnosisStatus) {
        if (syndromeItem.getSyndromeParent() != null) {
            if (DiagnosisStatus.DISMISSED != diagnosisStatus) {
                // Restores the dismissed syndrome as selected and swaps it in, then sets the
                // status on the new selected object.
                setSyndrome(CaseSyndromeManager.restoreDismissedAsSelected((DismissedSyndrome) syndromeItem.getSyndromeParent()));
                CaseSyndromeManager.setDiagnosisType((SelectedSyndrome) syndromeItem.getSyndromeParent(), diagnosisStatus);
            }
        }
    }
}
