/*
 * Cancel button handler for a ConfirmDialog: it dismisses the dialog, then starts the given
 * thread, if any, so the follow-up work runs off the UI thread.
 */
package com.dorderix.evrato.activity;

import android.view.View;

public class ConfirmCancelClickListener implements View.OnClickListener {
    public final ConfirmDialog confirmDialog;
    public final Thread thread;

    @Override
    public void onClick(View view) {
        confirmDialog.dialog.dismiss();
        if (thread != null) {
            thread.start();
        }
    }

    public ConfirmCancelClickListener(ConfirmDialog confirmDialog, Thread thread) {
        this.confirmDialog = confirmDialog;
        this.thread = thread;
    }
}
