package com.dorderix.evrato.activity;

import android.app.AlertDialog;
import android.view.View;

public class AdScoreDialogClosure implements View.OnClickListener {

    public final AlertDialog dialog;
    public AdScoreDialogClosure(AdScoreDialog scoreDialog, AlertDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
