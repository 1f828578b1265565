/*
 * Click handler for the later choice: it dismisses the comment dialog, then runs onLater, which
 * must not be null.
 */
package com.dorderix.evrato.activity;

import android.view.View;

public class CommentLaterClickListener implements View.OnClickListener {
    public final CommentDialog commentDialog;
    public final Runnable onLater;

    public CommentLaterClickListener(CommentDialog commentDialog, Runnable onLater){
        this.commentDialog = commentDialog;
        this.onLater = onLater;
    }

    @Override
    public void onClick(View v) {
        commentDialog.dialog.dismiss();
        onLater.run();
    }
}
