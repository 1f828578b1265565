/*
 * Opens the about screen by starting AboutActivity from the activity given at construction, once
 * for each click.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class AboutClickListener implements View.OnClickListener {
    public final Activity activity;

    public AboutClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }
}
