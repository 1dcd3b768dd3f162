/*
 * Callback fired when the user cancels an operation or dialog.
 */
package com.miterix.face2gene.listeners;

public interface CancelListener {
    void onCancel();
}
