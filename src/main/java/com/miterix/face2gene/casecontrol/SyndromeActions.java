/*
 * Starts syndrome decisions for the repository's current case: the diagnose dialog, and requests
 * to dismiss, unselect, set the diagnosis status of, or restore dismissed syndromes for the
 * syndrome held in the case details. Each request method does nothing when there is no current
 * case or no syndrome, and a caller's callback is then never called.
 */
package com.miterix.face2gene.casecontrol;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.dialogs.DiagnosisDialog;
import com.miterix.face2gene.enums.CaseViewType;
import com.miterix.face2gene.enums.DiagnosisStatus;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.listeners.RollbackCallback;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.models.RollbackCase;
import com.miterix.face2gene.models.SelectedSyndrome;
import com.miterix.face2gene.models.SyndromeParent;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class SyndromeActions {

	/**
	 * Nothing is shown unless the fragment is started; the syndrome is stored on the case view
	 * model before the dialog opens, and a diagnosis type is passed only for a SelectedSyndrome,
	 * otherwise null.
	 */
	public static void showDiagnoseDialog(SyndromeParent syndrome, String geneLocus, boolean isRefine, BaseFragment fragment) {
		if (!fragment.isStarted())
			return;

		CaseRepository.getInstance().getCaseViewModel().setSyndrome(syndrome);
		DiagnosisDialog df = DiagnosisDialog.newInstance(syndrome instanceof SelectedSyndrome ? ((SelectedSyndrome) syndrome).getDiagnosisType() : null,
						isRefine, geneLocus);
		df.show(fragment.getChildFragmentManager(), "DiagnoseDialogFragment");
	}

	public static void dismissSyndrome(Callback<ResponseBody> callback) {
		Case currentCase = CaseRepository.getInstance().getCurrentCase();

		if (currentCase != null) {
			SyndromeParent syndrome = CaseRepository.getInstance().getCaseDetails().getSyndromeParent();

			if (syndrome != null) {
				Face2GeneApplication.getApiService().dismissedSyndromes(currentCase.getCaseId(), syndrome.getSyndromeId()).enqueue(callback);
			}
		}
	}

	public static void unselectSyndrome(Callback<ResponseBody> callback) {
		Case currentCase = CaseRepository.getInstance().getCurrentCase();
		SyndromeParent syndrome = CaseRepository.getInstance().getCaseDetails().getSyndromeParent();

		if (currentCase != null && syndrome != null) {
			Face2GeneApplication.getApiService().unSelectCaseSyndrome(currentCase.getCaseId(), syndrome.getSyndromeId()).enqueue(callback);
		}
	}

	public static void setDiagnosisStatus(DiagnosisStatus status, Callback<ResponseBody> callback) {
		Case currentCase = CaseRepository.getInstance().getCurrentCase();

		SyndromeParent diagnoseSyndrome = CaseRepository.getInstance().getCaseDetails().getSyndromeParent();

		if (currentCase != null && diagnoseSyndrome != null) {
			// The status is sent as its enum constant's name() string.
			Face2GeneApplication.getApiService().setSelectedDiagnosed(currentCase.getCaseId(), diagnoseSyndrome.getSyndromeId(), status.name()).enqueue(callback);
		}
	}

	public static void revertDismissedSyndromes() {
		// Unlike the other requests, the result is handled by RollbackCallback, given the
		// restore-failure message and a REFINE rollback built before the request.
		final RollbackCase rollbackCase = new RollbackCase(CaseViewType.REFINE);
		Case currentCase = CaseRepository.getInstance().getCurrentCase();

			SyndromeParent selectedSyndrome = CaseRepository.getInstance().getCaseDetails().getSyndromeParent();

			if (currentCase != null && selectedSyndrome != null) {
				Face2GeneApplication.getApiService().revertDismissedSyndromes(currentCase.getCaseId(), selectedSyndrome.getSyndromeId()).enqueue(new RollbackCallback(R.string.diagnose_dialog_restore_failure, rollbackCase));
			}
		}

}
