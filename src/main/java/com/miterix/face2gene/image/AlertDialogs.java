/*
 * Builds support-library AlertDialogs, either message-only with an OK button or confirm dialogs
 * that add a Cancel button. Only the positive button reaches the caller's listener. Cancel's
 * handler is empty, so it just closes the dialog. Every method returns the dialog unshown, so the
 * caller must call show().
 */
package com.miterix.face2gene.image;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.miterix.face2gene.R;

public class AlertDialogs {

    /**
     * Resolves the string resource, then reuses createSimpleDialog, so the result has OK and no
     * Cancel or title.
     */
    public static AlertDialog createDialogForResource(Context context, int messageId, DialogInterface
        .OnClickListener listener) {

        String message = context.getString(messageId);

        return createSimpleDialog(context, message, listener);
    }

    /**
     * Takes the title and message as resource ids. The overload below takes a ready-made message
     * string and sets no title.
     */
    public static AlertDialog createConfirmDialog(Context context, int titleId, int messageId, DialogInterface
        .OnClickListener listener) {
        return new AlertDialog.Builder(context)
            .setTitle(titleId)
            .setMessage(messageId)
            .setPositiveButton(R.string.ok, listener)
            .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            })
            .create();
    }

    /**
     * Private because only createDialogForResource uses it, after turning a resource id into text.
     */
    private static AlertDialog createSimpleDialog(Context context, String message, DialogInterface.OnClickListener
        listener) {
        return new AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.ok, listener)
            .create();
    }

    public static AlertDialog createConfirmDialog(Context context, String message, DialogInterface.OnClickListener
        listener) {
        return new AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.ok, listener)
            .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            })
            .create();
    }
}
