/*
 * Reports a number of failed upload calls and offers to retry them. The retry button calls
 * onScrollStart on the parent fragment's ScrollListener and closes, while cancel only closes. The
 * failed-call count comes from the arguments set in newInstance and fills the title.
 */
package com.miterix.face2gene.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.miterix.face2gene.R;
import com.miterix.face2gene.listeners.ScrollListener;

public class RetryUploadDialog extends DialogFragment {

    private ScrollListener listener;

    public static RetryUploadDialog newInstance(final int failedCallsNumber) {
        RetryUploadDialog retryUploadDialog = new RetryUploadDialog();
        final Bundle args = new Bundle();
        args.putInt("arg_failed_calls_numbers", failedCallsNumber);
        retryUploadDialog.setArguments(args);
        return retryUploadDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.retry_upload_dialog_title, getFailedCallsNumber()));
        builder.setMessage(R.string.retry_upload_dialog_message);
        // The listener is null once onDetach has run, so a late click only dismisses.
        builder.setPositiveButton(R.string.retry, (dialog, which) -> {
            if (listener != null) {
                listener.onScrollStart();
            }

            dismiss();
        });
        builder.setNegativeButton(R.string.dialog_cancel, null);
        return builder.create();

    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Attaching throws a RuntimeException unless the parent fragment implements
        // ScrollListener.
        if (getParentFragment() instanceof ScrollListener) {
            listener = (ScrollListener) getParentFragment();
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnRetryUploadApprovedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Returns 0 when the arguments or the stored count are missing, so the title format always
     * gets a number.
     */
    private int getFailedCallsNumber() {
        if (getArguments() != null) {
            return getArguments().getInt("arg_failed_calls_numbers", 0);
        }
        return 0;
    }
}
