/*
 * Asks the user to confirm discarding a case share. The discard button calls onDiscardShare on the
 * parent fragment, and cancel just closes the dialog.
 */
package com.miterix.face2gene.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.miterix.face2gene.R;

public class DiscardShareCaseDialog extends DialogFragment {

    private DiscardShareListener listener;

    public interface DiscardShareListener {

        void onDiscardShare();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.dialog_title_alert));
        builder.setMessage(R.string.cancel_share_case_dialog_content)
                .setPositiveButton(R.string.cancel_share_case_dialog_discard, (dialog, which) -> {
                    // The listener is null after onDetach, so a late click does nothing.
                    if (listener != null) {
                        listener.onDiscardShare();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null);
        return builder.create();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The dialog must be shown from a fragment implementing DiscardShareListener or attaching
        // throws a RuntimeException. onDetach clears the reference again.
        if (getParentFragment() instanceof DiscardShareListener) {
            listener = (DiscardShareListener) getParentFragment();
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnDiscardShareListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
