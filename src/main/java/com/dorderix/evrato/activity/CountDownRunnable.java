/*
 * Starts the countdown on the verification-code button from the UI thread. SendCodeCallback posts
 * this runnable through runOnUiThread when it is called off the main thread.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.widget.Button;

import com.dorderix.evrato.utils.CountDownTimerUtils;

public class CountDownRunnable implements Runnable {
    public final Activity activity;
    public final Button button;
    public final long millisInFuture;
    public final long countDownInterval;

    public CountDownRunnable(LoginDialog dialog, Activity activity, Button button, long millisInFuture, long countDownInterval) {
        this.activity = activity;
        this.button = button;
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    @Override
    public void run() {
        // A timer is built on every run but started only while the static
        // CountDownTimerUtils.isTicking flag is false. This mirrors the main-thread branch of
        // SendCodeCallback.
        CountDownTimerUtils timer = new CountDownTimerUtils(activity, button, millisInFuture, countDownInterval);
        if (!CountDownTimerUtils.isTicking)
            timer.start();
    }
}
