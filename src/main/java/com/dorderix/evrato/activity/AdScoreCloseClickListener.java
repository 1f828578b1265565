/*
 * Handles taps on a button that closes a score dialog: each click dismisses the alert dialog given
 * at construction.
 */
package com.dorderix.evrato.activity;

import android.app.AlertDialog;
import android.view.View;

public class AdScoreCloseClickListener implements View.OnClickListener {

    public final AlertDialog dialog;
    public AdScoreCloseClickListener(AdScoreDialog scoreDialog, AlertDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
