/*
 * Click handler that opens AboutActivity from the stored activity; it does not dismiss the comment
 * dialog itself.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.view.View;

public class CommentGoClickListener implements View.OnClickListener {
    public final Activity activity;

    public CommentGoClickListener(CommentDialog commentDialog, Activity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AboutActivity.launch(activity);
    }
}
