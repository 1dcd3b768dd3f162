/*
 * Shows a retry prompt after a failed auto-capture and reports a retry to its parent fragment
 * through the ScrollListener callback.
 */
package com.miterix.face2gene.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.miterix.face2gene.R;
import com.miterix.face2gene.listeners.ScrollListener;

/**
 * Tells that the server found no frontal face in an auto-captured image and offers to take it
 * again. Retry calls onScrollEnd on the parent fragment, which must implement ScrollListener.
 */
public class AutoCaptureFailedDialogFragment extends DialogFragment {

    private ScrollListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.new_case_no_frontal_image);
        builder.setMessage(R.string.auto_capture_failed);
        // The listener is checked because onDetach clears it, so a click after detach only closes
        // the dialog.
        builder.setPositiveButton(R.string.retry, (dialog, which) -> {
            if (listener != null) {
                listener.onScrollEnd();
            }

            dismiss();
        });
        // A null handler means Cancel just closes the dialog.
        builder.setNegativeButton(R.string.dialog_cancel, null);
        return builder.create();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Only the parent fragment is accepted. When the dialog is shown straight from an
        // activity, getParentFragment() is null and attaching throws, even if the activity
        // implements ScrollListener.
        if (getParentFragment() instanceof ScrollListener) {
            listener = (ScrollListener) getParentFragment();
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ScrollListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
