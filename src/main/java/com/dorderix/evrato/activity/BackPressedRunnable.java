/*
 * A Runnable that acts only when it is built with showHint true. It then shows a short back-key
 * hint toast and records in the given preferences that the hint was shown.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

public class BackPressedRunnable implements Runnable {
    public final boolean showHint;
    public final Activity activity;
    public final SharedPreferences preferences;

    public BackPressedRunnable(boolean showHint, Activity activity, SharedPreferences preferences) {
        this.showHint = showHint;
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        if (showHint) {
            Toast.makeText(activity, "请再次点击回退键退出", Toast.LENGTH_SHORT).show();
            // The flag goes into whichever SharedPreferences file the caller supplies, under a
            // fixed key, and apply() writes it asynchronously.
            preferences.edit().putBoolean("evrato.comment_dialog_backPressed", true).apply();
        }
    }
}
