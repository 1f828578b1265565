/*
 * Runs after an SMS code request and starts a 60-second countdown with 1-second ticks on the
 * clicked button. It may be invoked on any thread: on the main looper it starts the timer
 * directly, and otherwise it posts a CountDownRunnable to the UI thread.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.dorderix.evrato.utils.CountDownTimerUtils;

public class SendCodeCallback implements Runnable {
    public final PhoneCodeClickListener phoneListener;
    public final View view;

    public SendCodeCallback(PhoneCodeClickListener phoneListener, View view) {
        this.phoneListener = phoneListener;
        this.view = view;
    }

    @Override
    public void run() {
        LoginDialog dialog = phoneListener.loginDialog;
        Activity activity = phoneListener.activity;
        Button button = ((Button) view);

        long MILLIS_IN_FUTURE = 60 * 1000, COUNT_DOWN_INTERVAL = 1000;
        // Views may only be changed from the main thread, so off it the same work goes through
        // runOnUiThread. In both branches the timer starts only while
        // CountDownTimerUtils.isTicking is false.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            CountDownTimerUtils timer = new CountDownTimerUtils(activity, button, MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
            if (!CountDownTimerUtils.isTicking)
                timer.start();
        } else {
            activity.runOnUiThread(new CountDownRunnable(dialog, activity, button, MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL));
        }
    }
}
