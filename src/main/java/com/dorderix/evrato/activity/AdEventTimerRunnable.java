/*
 * Runs a timed ad event: when an "adEventTimer" config exists and ads are not disabled, it checks
 * whether the app's own process is in the foreground and, if so, passes that config to the start
 * activity to trigger the ad.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.dorderix.evrato.utils.MISC;

import java.util.Iterator;

import org.json.JSONObject;

public class AdEventTimerRunnable implements Runnable {
    public final StartActivity startActivity;
    public final Activity activity;

    public AdEventTimerRunnable(StartActivity startActivity, Activity activity) {
        this.startActivity = startActivity;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (MISC.adEventConfigs.containsKey("adEventTimer") && !MISC.adsDisabled) {
            // an app process that is not listed counts as foreground
            boolean isForeground = true;
            // Scans the running processes for the one named after this package, and takes its
            // importance as the foreground state.
            Iterator<ActivityManager.RunningAppProcessInfo> it = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().iterator();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = it.next();
                if (appProcess.processName.equals(activity.getPackageName())) {
                    isForeground = appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    break;
                }
            }
            if (isForeground) {
                JSONObject cfg = MISC.adEventConfigs.get("adEventTimer");
                // The containsKey check above still lets a null value stored under the key
                // through, so this guards the call.
                if (cfg != null) {
                    startActivity.triggerAdEvent(cfg, activity, false);
                }
            }
        }
    }
}
