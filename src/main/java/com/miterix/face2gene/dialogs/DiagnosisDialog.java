/*
 * Lets the user pick a diagnosis status for the current case with radio-style buttons and, on OK,
 * applies the choice through CaseRepository and logs the change. onCreate reads the initial
 * status, analytics category and dismiss flag from the arguments. onCreateDialog binds the views
 * before attaching listeners, an order attachListeners depends on because it checks the dismiss
 * row's visibility. onCheckedChanged keeps a single button checked and updates diagnosisType.
 * saveDiagnosis writes nothing when the status equals the one the dialog opened with, and choosing
 * the dismiss option saves at once and closes the dialog.
 */
package com.miterix.face2gene.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;

import com.miterix.face2gene.R;
import com.miterix.face2gene.enums.DiagnosisStatus;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.SyndromeParent;

public class DiagnosisDialog extends DialogFragment implements CompoundButton.OnCheckedChangeListener {

    private static final String ARG_DIAGNOSIS_TYPE = "arg_diagnosis_type";
    private static final String ARG_ANALYTICS_CATEGORY = "arg_analytics_category";
    private static final String ARG_SHOW_DISMISS = "arg_show_dismiss";

    private String analyticsCategory;
    private DiagnosisStatus diagnosisType;
    /**
     * Status the dialog opened with; saveDiagnosis compares against it, so OK without a change
     * writes and logs nothing.
     */
    private DiagnosisStatus initialDiagnosisType;
    /**
     * Defaults to true when the arguments omit it, as the two-argument newInstance does.
     */
    private boolean showDismiss;
    private CompoundButton differentialButton;
    private CompoundButton clinicalButton;
    private CompoundButton molecularButton;
    private CompoundButton dismissButton;
    private View dismissContainer;

    /**
     * Leaves ARG_SHOW_DISMISS unset, so onCreate reads it as true.
     */
    public static DiagnosisDialog newInstance(DiagnosisStatus diagnosisType, String analyticsCategory) {
        DiagnosisDialog fragment = new DiagnosisDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DIAGNOSIS_TYPE, diagnosisType);
        args.putString(ARG_ANALYTICS_CATEGORY, analyticsCategory);
        fragment.setArguments(args);
        return fragment;
    }

    public static DiagnosisDialog newInstance(DiagnosisStatus diagnosisType, boolean showDismiss, String analyticsCategory) {
        DiagnosisDialog fragment = new DiagnosisDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DIAGNOSIS_TYPE, diagnosisType);
        args.putString(ARG_ANALYTICS_CATEGORY, analyticsCategory);
        args.putBoolean(ARG_SHOW_DISMISS, showDismiss);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            diagnosisType = (DiagnosisStatus) getArguments().getSerializable(ARG_DIAGNOSIS_TYPE);
            analyticsCategory = getArguments().getString(ARG_ANALYTICS_CATEGORY);
            showDismiss = getArguments().getBoolean(ARG_SHOW_DISMISS, true);
            initialDiagnosisType = diagnosisType;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_diagnose, null);
        bindViews(dialogView);
        attachListeners();
        builder.setView(dialogView);
        builder.setTitle(R.string.diagnose_dialog_header);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> saveDiagnosis());
        return builder.create();
    }

    private void bindViews(View rootView) {
        differentialButton = rootView.findViewById(R.id.radiobutton_differential);
        clinicalButton = rootView.findViewById(R.id.radiobutton_clinically);
        molecularButton = rootView.findViewById(R.id.radiobutton_molecularly);
        dismissButton = rootView.findViewById(R.id.radiobutton_dismiss);
        dismissContainer = rootView.findViewById(R.id.radiobutton_dismiss_container);
        // The dismiss row is shown only for a case with no diagnosis yet and when showDismiss
        // allows it. For example, newInstance(null, category) shows it and
        // newInstance(CLINICALLY_DIAGNOSED, category) does not.
        if (diagnosisType == null && showDismiss) {
            dismissContainer.setVisibility(View.VISIBLE);
        }
        syncRadioButtons();
    }

    /**
     * Only checks the button matching diagnosisType; null or DISMISSED leaves every button as it
     * is.
     */
    private void syncRadioButtons() {
        if (diagnosisType != null) {
            switch (diagnosisType) {
                case DIFFERENTIAL_DIAGNOSIS:
                    differentialButton.setChecked(true);
                    break;
                case CLINICALLY_DIAGNOSED:
                    clinicalButton.setChecked(true);
                    break;
                case MOLECULARLY_DIAGNOSED:
                    molecularButton.setChecked(true);
                    break;
            }
        }
    }

    private void attachListeners() {
        differentialButton.setOnCheckedChangeListener(this);
        clinicalButton.setOnCheckedChangeListener(this);
        molecularButton.setOnCheckedChangeListener(this);
        // The dismiss button gets a listener only while its row is visible, so a hidden dismiss
        // button cannot change the status.
        if (dismissContainer.getVisibility() == View.VISIBLE) {
            dismissButton.setOnCheckedChangeListener(this);
        }
    }

    private void detachListeners() {
        differentialButton.setOnCheckedChangeListener(null);
        clinicalButton.setOnCheckedChangeListener(null);
        molecularButton.setOnCheckedChangeListener(null);
        if (dismissContainer.getVisibility() == View.VISIBLE) {
            dismissButton.setOnCheckedChangeListener(null);
        }
    }

    private void saveDiagnosis() {
        // Enum constants are single instances, so reference comparison detects a change, including
        // one from null to a status.
        if (diagnosisType != initialDiagnosisType) {
            CaseRepository.getInstance().getCaseViewModel().applyDiagnosis(diagnosisType);
            SyndromeParent syndromeParent = CaseRepository.getInstance().getCaseDetails().getSyndromeParent();
            // Falls back to an empty syndrome name when the case has no syndrome parent or
            // syndrome, so logging never receives null.
            String syndrome = (syndromeParent != null && syndromeParent.getSyndrome() != null) ?
                    syndromeParent.getSyndrome().getSyndromeName() : "";
            BaseFragment.logSyndromeChange(diagnosisType, initialDiagnosisType, analyticsCategory, syndrome);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DiagnosisStatus status = null;
        if (isChecked) {
            // Listeners are detached while the three buttons are cleared so those setChecked calls
            // do not re-enter this method. The clicked button is cleared too and is checked again
            // by syncRadioButtons below. For example, clicking clinically while differential is
            // set gives CLINICALLY_DIAGNOSED, which differs, so diagnosisType updates and the
            // clinical button is re-checked.
            detachListeners();
            differentialButton.setChecked(false);
            clinicalButton.setChecked(false);
            molecularButton.setChecked(false);
            attachListeners();
            switch (buttonView.getId()) {
                case R.id.radiobutton_differential:
                    status = DiagnosisStatus.DIFFERENTIAL_DIAGNOSIS;
                    break;
                case R.id.radiobutton_clinically:
                    status = DiagnosisStatus.CLINICALLY_DIAGNOSED;
                    break;
                case R.id.radiobutton_molecularly:
                    status = DiagnosisStatus.MOLECULARLY_DIAGNOSED;
                    break;
                // Dismiss bypasses status: it sets DISMISSED, saves immediately and closes.
                // Because status stays null, the check below then resets diagnosisType to null
                // after the save.
                case R.id.radiobutton_dismiss:
                    diagnosisType = DiagnosisStatus.DISMISSED;
                    saveDiagnosis();
                    dismiss();
                    break;
                // Any other button id is treated as a differential diagnosis.
                default:
                    status = DiagnosisStatus.DIFFERENTIAL_DIAGNOSIS;
                    break;
            }
        } else if (initialDiagnosisType != null) {
            status = DiagnosisStatus.DISMISSED;
        }
        if (status != diagnosisType) {
            diagnosisType = status;
            syncRadioButtons();
        }
    }
}
