package com.dorderix.evrato.activity;

import android.view.View;

public class CommentLaterClickListener implements View.OnClickListener {
    public final CommentDialog commentDialog;
    public final Runnable onConfirm;

    public CommentLaterClickListener(CommentDialog commentDialog, Runnable onConfirm){
        this.commentDialog = commentDialog;
        this.onConfirm = onConfirm;
    }

    @Override
    public void onClick(View v) {
        commentDialog.dialog.dismiss();
        onConfirm.run();
    }
}
