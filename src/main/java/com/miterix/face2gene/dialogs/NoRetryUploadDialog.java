/*
 * Informs the user that uploads failed, with no retry offered. The title is formatted with the
 * failed-call count passed to newInstance, and OK only closes the dialog.
 */
package com.miterix.face2gene.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.miterix.face2gene.R;

public class NoRetryUploadDialog extends DialogFragment {

    public static NoRetryUploadDialog newInstance(final int failedCallsNumber) {
        NoRetryUploadDialog noRetryUploadDialog = new NoRetryUploadDialog();
        final Bundle args = new Bundle();
        args.putInt("arg_failed_calls_numbers", failedCallsNumber);
        noRetryUploadDialog.setArguments(args);
        return noRetryUploadDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.retry_upload_dialog_title, getFailedCallsNumber()));
        builder.setMessage(R.string.no_retry_upload_dialog_message);
        builder.setPositiveButton(R.string.ok, null);
        return builder.create();
    }

    /**
     * Returns 0 when there are no arguments or the count was never stored, so the title still
     * formats.
     */
    private int getFailedCallsNumber() {
        if (getArguments() != null) {
            return getArguments().getInt("arg_failed_calls_numbers", 0);
        }
        return 0;
    }
}
