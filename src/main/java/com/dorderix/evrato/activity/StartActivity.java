package com.dorderix.evrato.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorderix.evrato.utils.MISC;
import com.dorderix.evrato.utils.PayUtils;
import com.dorderix.evrato.utils.RegisterLifecycle;

import org.json.JSONObject;

import evrato.DispatchRunnable;

/**
 * The launcher. On the first launch it asks for consent to the privacy policy; once agreed, the
 * SDK init runs (DispatchRunnable kind 1), the splash ad shows when a splash code id is set and
 * ads are enabled, and the app's own first screen, named by the manifest meta-data
 * evrato.next_activity, starts.
 */
public class StartActivity extends Activity {
    public static int state = 0;
    public static final int REQUEST_SPLASH = 0x51;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            MISC.installTime = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (PayUtils.getPreference(this, "evrato.agree_policy", false)) {
            new DispatchRunnable(this, this).run();
        } else {
            PolicyDialog.getInstance().show(this, activity -> new DispatchRunnable(this, activity).run(), activity -> {
                PolicyDialog.getInstance().dialog.dismiss();
                activity.finish();
            });
        }
    }

    public void startNext() {
        if (!TTSplashActivity.codeId.isEmpty() && PayUtils.isAdEnabled(this)) {
            startActivityForResult(new Intent(this, TTSplashActivity.class), REQUEST_SPLASH);
        } else {
            gotoNextActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SPLASH) {
            gotoNextActivity();
        }
    }

    /** An ad shown on this activity has closed: go on, unless that already happened. */
    public void onAdFinished() {
        gotoNextActivity();
    }

    private void gotoNextActivity() {
        if (isFinishing()) {
            return;
        }
        try {
            startActivity(new Intent(this, Class.forName(MISC.getMetaData(this, "evrato.next_activity", ""))));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        scheduleAdTimer();
        finish();
    }

    /**
     * Runs the "adEventTimer" event (AdEventTimerRunnable) every interval seconds, over the activity on
     * screen: this one has finished by then.
     */
    private void scheduleAdTimer() {
        JSONObject cfg = MISC.adEventConfigs.get("adEventTimer");
        if (cfg == null) {
            return;
        }
        long period = Math.max(1, cfg.optLong("interval")) * 1000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity top = RegisterLifecycle.resumedActivity;
                new AdEventTimerRunnable(StartActivity.this, top != null ? top : StartActivity.this).run();
                handler.postDelayed(this, period);
            }
        }, period);
    }

    /**
     * Shows the ad that cfg names ("interaction", "fullvideo" or "splash") when ads are enabled, no
     * ad is showing and cfg's interval in seconds has passed since the last ad.
     */
    public final void triggerAdEvent(JSONObject cfg, Activity activity, boolean foreground) {
        if (!PayUtils.isAdEnabled(activity) || MISC.adShowing
                || System.currentTimeMillis() - MISC.lastAdTime < cfg.optLong("interval") * 1000) {
            return;
        }
        Log.d("StartActivity", "triggerAdEvent: " + cfg + (foreground ? " on foreground" : " on timer"));
        switch (cfg.optString("ad")) {
            case "interaction":
                TTInteractionClass.show(activity);
                break;
            case "fullvideo":
                activity.startActivity(new Intent(activity, TTFullVideoActivity.class));
                break;
            case "splash":
                activity.startActivity(new Intent(activity, TTSplashActivity.class));
                break;
        }
    }

    public static void onEventExit(Activity activity) {
        TTDialogExit.getInstance().showExitDialog(activity, null);
    }
}
