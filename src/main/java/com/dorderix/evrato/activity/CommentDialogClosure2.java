package com.dorderix.evrato.activity;

import android.app.Activity;
import android.view.View;

public class CommentDialogClosure2 implements View.OnClickListener {
    public final Activity activity;

    public CommentDialogClosure2(CommentDialog commentDialog, Activity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AboutActivity.launch(activity);
    }
}
