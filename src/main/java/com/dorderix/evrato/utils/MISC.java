/*
 * Holds defaults as public static fields, fills its maps in a static block when the class loads,
 * and adds helpers for manifest meta-data, the app icon and label, and the two policy text
 * dialogs. StartActivity and PayUtils read several of the run-time fields.
 */
package com.dorderix.evrato.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderix.evrato.R;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's per-app settings and its run-time state. The settings are plain defaults for this
 * app; the state is filled in by the init (DispatchRunnable) and by the ad classes.
 */
public class MISC {
    public static String channel = "official";
    public static boolean isRevision = false;
    public static boolean bannerTop = false;

    // comment dialog: style, launches before it shows, times a day, chance per launch
    public static String commentDialogStyle = "f2b";
    public static int commentDialogMinLaunches = 3;
    public static int commentDialogDailyLimit = 1;
    public static double commentDialogChance = 0.5;
    public static int afterCommentMinLaunches = 5;

    // ad score: points per watched reward ad on the 1st, 2nd … video of a day
    public static int[] dailyRewards = {5, 5, 10, 10, 20};
    public static boolean adScoreEnabled = true;
    public static boolean adScoreFirstLaunch = true;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
     */
    public static long adScoreDuration = 24 * 60 * 60 * 1000L;
    public static int adScoreCost = 30;

    /**
     * 5 × 60 × 1000 = 300,000 ms, five minutes.
     */
    public static long orderRepeatInterval = 5 * 60 * 1000L;

    /**
     * A LinkedHashMap keeps insertion order, so entries iterate in the order the static block puts
     * them.
     */
    public static LinkedHashMap<String, String> permissionDescriptions = new LinkedHashMap<>();
    /**
     * Keyed by platform name; each value holds the ids and the class to call, and insertion order
     * is kept.
     */
    public static LinkedHashMap<String, JSONObject> adPlatforms = new LinkedHashMap<>();
    /**
     * Keyed by event name; StartActivity.scheduleAdTimer reads adEventTimer, and triggerAdEvent
     * reads a config's ad and interval.
     */
    public static LinkedHashMap<String, JSONObject> adEventConfigs = new LinkedHashMap<>();
    public static List<String> lifecycleAds = Arrays.asList("adEventForeground", "banner");
    /**
     * When true, PayUtils.isAdEnabled returns false whatever the VIP state.
     */
    public static boolean adsDisabled = false;

    // run-time state
    public static int adScore = 0;
    /**
     * Epoch milliseconds until which ads stay off: isAdEnabled needs it below the current time, so
     * the default 0 never blocks ads.
     */
    public static long adFreeExpire = 0;
    public static int launchCount = 0;
    /**
     * The package's firstInstallTime, set by StartActivity.onCreate; it stays 0 if the package
     * lookup fails.
     */
    public static long installTime = 0;
    public static long timeOffset = 0;
    /**
     * Epoch milliseconds of the last ad; triggerAdEvent skips an event until interval seconds have
     * passed since it, so interval 60 needs 60,000 ms.
     */
    public static long lastAdTime = 0;
    public static long lastSplashAdTime = 0;
    public static boolean adShowing = false;
    public static boolean rewardAdShowing = false;
    public static boolean isSplashShowing = false;

    static {
        // Runs once, when MISC is first loaded, so these maps are filled before any code reads
        // them.
        permissionDescriptions.put("android.permission.INTERNET", "访问网络：登录账号、加载广告和云备份");
        permissionDescriptions.put("android.permission.ACCESS_NETWORK_STATE", "获取网络状态：判断网络是否可用");
        // JSONObject.put declares JSONException; if one is thrown, entries already put stay and
        // the rest are skipped.
        try {
            // ids are appId-appName-codeId; "activity" or "class" names the class whose static
            // init(Context, appId, appName, codeId) the init calls
            adPlatforms.put("csj_splash", new JSONObject()
                    .put("ids", "5001121-fasting-887382973")
                    .put("activity", "com.dorderix.evrato.activity.TTSplashActivity"));
            adPlatforms.put("csj_fullvideo", new JSONObject()
                    .put("ids", "5001121-fasting-945012381")
                    .put("activity", "com.dorderix.evrato.activity.TTFullVideoActivity"));
            adPlatforms.put("csj_interaction", new JSONObject()
                    .put("ids", "5001121-fasting-945012392")
                    .put("class", "com.dorderix.evrato.activity.TTInteractionClass"));
            adPlatforms.put("csj_reward", new JSONObject()
                    .put("ids", "5001121-fasting-945012403")
                    .put("class", "com.dorderix.evrato.activity.TTRewardClass"));
            adPlatforms.put("csj_banner", new JSONObject()
                    .put("ids", "5001121-fasting-945012414")
                    .put("class", "com.dorderix.evrato.activity.TTBannerClass"));
            // event → the ad it shows and the seconds that must pass since the last ad
            adEventConfigs.put("adEventTimer", new JSONObject().put("ad", "interaction").put("interval", 120));
            // triggerAdEvent's fullvideo case starts TTFullVideoActivity once 60 s have passed
            // since the last ad; adEventTimer above fires every max(1, 120) × 1000 = 120,000 ms
            // and shows the interaction ad.
            adEventConfigs.put("adEventForeground", new JSONObject().put("ad", "fullvideo").put("interval", 60));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a manifest meta-data value as text through String.valueOf, so an integer 5 comes
     * back as "5"; defaultValue is returned when the bundle or key is missing or the package
     * lookup fails.
     */
    public static String getMetaData(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /** An ImageView gets the app's launcher icon, a TextView the app's label. */
    public static void setupView(Activity activity, View view) {
        // Views that are neither ImageView nor TextView are left unchanged; a Button, being a
        // TextView, gets the label.
        ApplicationInfo info = activity.getApplicationInfo();
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(info.loadIcon(activity.getPackageManager()));
        } else if (view instanceof TextView) {
            ((TextView) view).setText(info.loadLabel(activity.getPackageManager()));
        }
    }

    /**
     * Both texts are string resources; the dialog's only button uses the adscore_confirm label
     * and, having no listener, just closes it.
     */
    public static void showPrivacyPolicy(Activity activity) {
        showText(activity, R.string.privacy_policy, R.string.privacy_policy_text);
    }

    public static void showUserAgreement(Activity activity) {
        showText(activity, R.string.user_agreement, R.string.user_agreement_text);
    }

    /**
     * Builds and shows at once, so it must be called on the UI thread with a live activity.
     */
    private static void showText(Activity activity, int title, int text) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(R.string.adscore_confirm, null)
                .show();
    }
}
