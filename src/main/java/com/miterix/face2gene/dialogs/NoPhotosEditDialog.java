/*
 * Warns that a case without photos cannot be shared. The edit button calls onEditCase on the
 * parent fragment and closes, and cancel only closes.
 */
package com.miterix.face2gene.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.miterix.face2gene.R;

public class NoPhotosEditDialog extends DialogFragment {

    private EditCaseListener listener;

    public interface EditCaseListener {

        void onEditCase();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.dialog_title_alert));
        builder.setMessage(R.string.cant_share_case_no_photos)
                .setPositiveButton(R.string.cant_share_case_no_photos_edit, (dialog, which) -> {
                    if (listener != null) {
                        listener.onEditCase();
                    }
                    dismiss();
                })
                .setNegativeButton(R.string.dialog_cancel, null);
        return builder.create();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Attaching throws a RuntimeException unless the parent fragment implements
        // EditCaseListener; onDetach clears the reference, so a click after detach calls nothing.
        if (getParentFragment() instanceof EditCaseListener) {
            listener = (EditCaseListener) getParentFragment();
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnEditCaseListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
