/*
 * Tells the user that uploading a new case failed and offers to open the general info screen. That
 * button asks the parent fragment through onGoToGeneralInfo and then closes; OK only closes the
 * dialog.
 */
package com.miterix.face2gene.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.miterix.face2gene.R;

public class FailedUploadDialog extends DialogFragment {

    private GeneralInfoListener listener;

    public interface GeneralInfoListener {

        void onGoToGeneralInfo();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.dialog_title_alert));
        builder.setMessage(R.string.failed_upload_new_case)
                .setPositiveButton(R.string.failed_upload_new_case_general_info, (dialog, which) -> {
                    if (listener != null) {
                        listener.onGoToGeneralInfo();
                    }
                    dismiss();
                })
                .setNegativeButton(R.string.ok, null);
        return builder.create();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Attaching throws a RuntimeException unless the parent fragment implements
        // GeneralInfoListener; onDetach drops the reference, after which a click calls nothing.
        if (getParentFragment() instanceof GeneralInfoListener) {
            listener = (GeneralInfoListener) getParentFragment();
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnGoToGeneralInfoListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
