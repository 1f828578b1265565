/*
 * Packs three deferred jobs into one Runnable, chosen by kind, with target and arg cast back
 * according to it: setting a TextView's text, running the startup sequence for StartActivity, or
 * fetching a backup-file list and handing it to a callback. The startup job reloads stored values
 * into MISC, counts launches and records screen size in ThreadLoadAds. It then initialises each
 * configured ad platform by reflection, registers lifecycle callbacks at most once, stores policy
 * agreement and finally calls startNext. Each constructor fixes kind together with target and arg,
 * which is what makes run's casts hold.
 */
package evrato;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.dorderix.evrato.activity.AdScoreDialog;
import com.dorderix.evrato.activity.StartActivity;
import com.dorderix.evrato.activity.VipPictureDownloadRunnable;
import com.dorderix.evrato.utils.MISC;
import com.dorderix.evrato.utils.PayUtils;
import com.dorderix.evrato.utils.RegisterLifecycle;
import com.dorderix.evrato.utils.ThreadLoadAds;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** @noinspection ALL*/
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 updates text, 1 runs startup, and 2 (or any other value) makes
     * the backup-file request.
     */
    public final int kind;
    public final Object target;

    public DispatchRunnable(Activity activity, PayUtils.RunnableObject callback) {
        this.kind = 2;
        this.target = activity;
        this.arg = callback;
    }

    public DispatchRunnable(TextView textView, String text) {
        this.kind = 0;
        this.target = textView;
        this.arg = text;
    }

    public DispatchRunnable(StartActivity startActivity, Activity activity) {
        this.kind = 1;
        this.target = startActivity;
        this.arg = activity;
    }

    /**
     * Second operand for the chosen kind: the text to show, the Activity used during startup, or
     * the callback that receives the backup list.
     */
    public final Object arg;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TextView textView = (TextView) this.target;
                String text = (String) this.arg;
                textView.setText(text);
                return;
            case 1:
                StartActivity startActivity = (StartActivity) this.target;
                Activity activity = (Activity) this.arg;
                PayUtils.checkLogin(activity, true, new VipPictureDownloadRunnable(startActivity, activity));
                PayUtils.queryOrders(activity, null);
                // The current MISC values serve as defaults, so a missing preference leaves the
                // field as it was instead of resetting it.
                MISC.adScore = startActivity.getSharedPreferences("evrato.adscore_score", 0).getInt("evrato.adscore_score", MISC.adScore);
                MISC.adFreeExpire = startActivity.getSharedPreferences("evrato.adscore_expire", 0).getLong("evrato.adscore_expire", MISC.adFreeExpire);
                UMConfigure.init(startActivity, MISC.getMetaData(startActivity.getApplicationContext(), "UMENG_APPKEY", ""), MISC.channel, 1, "");
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                MISC.launchCount = activity.getSharedPreferences("evrato.launch_times", 0).getInt("evrato.launch_times", 0);
                // The stored count is read again for the first-launch test, where 0 means no
                // launch has been recorded yet. Only then, with ad scoring enabled for the first
                // launch and no ad-free expiry set, is the expiry extended by adScoreDuration.
                int launchTimes = activity.getSharedPreferences("evrato.launch_times", 0).getInt("evrato.launch_times", 0);
                if (launchTimes == 0 && MISC.adScoreEnabled && MISC.adScoreFirstLaunch && MISC.adFreeExpire == 0) {
                    AdScoreDialog.extendExpiry(activity, MISC.adScoreDuration);
                }
                // Stores the count plus one after the test, so the next start sees a non-zero
                // value and skips the first-launch grant.
                activity.getSharedPreferences("evrato.launch_times", 0).edit().putInt("evrato.launch_times", launchTimes + 1).apply();
                DisplayMetrics displayMetrics = startActivity.getResources().getDisplayMetrics();
                // Width takes the shorter side and height the longer, whatever the orientation. A
                // 2400x1080 landscape screen at density 2.75 gives 1080 and 2400 px, about 392.7
                // and 872.7 dp.
                ThreadLoadAds.screenWidthPx = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                ThreadLoadAds.screenHeightPx = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                ThreadLoadAds.screenWidthDp = ThreadLoadAds.screenWidthPx / displayMetrics.density;
                ThreadLoadAds.screenHeightDp = ThreadLoadAds.screenHeightPx / displayMetrics.density;
                try {
                    // Each adPlatforms entry holds one platform's JSON config, and a null config
                    // is skipped.
                    Iterator<String> it = MISC.adPlatforms.keySet().iterator();
                    while (it.hasNext()) {
                        String platform = it.next();
                        JSONObject config = MISC.adPlatforms.get(platform);
                        if (config != null) {
                            String appId = "";
                            String appName = "";
                            String codeId = "";
                            // ids must match digits-word-digits as a whole string. For example,
                            // "100-demo-7" gives appId 100, appName demo and codeId 7, while a
                            // non-matching string leaves all three empty.
                            Matcher matcher = Pattern.compile("(\\d+)-(\\w+)-(\\d+)").matcher(config.optString("ids"));
                            if (matcher.matches()) {
                                appId = matcher.group(1);
                                appName = matcher.group(2);
                                codeId = matcher.group(3);
                            }
                            if (config.has("newCustomerIds")) {
                                // newCustomerIds adds a length and unit after the three ids. For
                                // example, "200-trial-9-3day" gives ids 200, trial and 9 with an
                                // amount of 3 days; the pattern admits only sec, min, hour and
                                // day.
                                Matcher newCustomerMatcher = Pattern.compile("(\\d+)-(\\w+)-(\\d+)-(\\d+)(sec|min|hour|day)").matcher(config.optString("newCustomerIds"));
                                if (newCustomerMatcher.matches()) {
                                    String amountText = newCustomerMatcher.group(4);
                                    long amount = Long.parseLong(amountText);
                                    String unit = newCustomerMatcher.group(5);
                                    long unitMillis = 0;
                                    int unitIndex;
                                    switch (unit) {
                                        case "day":
                                            unitIndex = 3;
                                            break;
                                        case "min":
                                            unitIndex = 1;
                                            break;
                                        case "sec":
                                            unitIndex = 0;
                                            break;
                                        case "hour":
                                            unitIndex = 2;
                                            break;
                                        default:
                                            unitIndex = -1;
                                            break;
                                    }
                                    if (unitIndex == 0) {
                                        unitMillis = DateUtils.SECOND_IN_MILLIS;
                                    } else if (unitIndex == 1) {
                                        unitMillis = DateUtils.MINUTE_IN_MILLIS;
                                    } else if (unitIndex == 2) {
                                        unitMillis = DateUtils.HOUR_IN_MILLIS;
                                    } else if (unitIndex == 3) {
                                        unitMillis = DateUtils.DAY_IN_MILLIS;
                                    }
                                    // With 3 and day this is 3 x 86,400,000 = 259,200,000 ms,
                                    // measured against the time elapsed since installTime after
                                    // subtracting timeOffset.
                                    long newCustomerWindow = amount * unitMillis;
                                    // Use the new-customer ids while still inside the configured period
                                    if (System.currentTimeMillis() - MISC.installTime - MISC.timeOffset < newCustomerWindow) {
                                        appId = newCustomerMatcher.group(1);
                                        appName = newCustomerMatcher.group(2);
                                        codeId = newCustomerMatcher.group(3);
                                    }
                                }
                            }
                            // Either key may name a class, and each one present is loaded and its
                            // init(Context, String, String, String) invoked with the application
                            // context and the chosen ids. Because invoke receives null as its
                            // receiver, init must be static. A lookup or invocation failure is
                            // printed and the loop moves on.
                            for (String key : new String[]{"activity", "class"}) {
                                if (config.has(key)) {
                                    try {
                                        Class<?> clazz = Class.forName(config.optString(key));
                                        clazz.getMethod("init", Context.class, String.class, String.class, String.class).invoke(null, startActivity.getApplicationContext(), appId, appName, codeId);
                                    } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Callbacks are wired only when lifecycle ads exist. The registered flag stops
                // repeated startups from adding a second AppForeBackStatusCallback, and the three
                // callbacks of kinds 0 to 2 are kept in static fields for it.
                if (!MISC.lifecycleAds.isEmpty()) {
                    Application application = startActivity.getApplication();
                    ActivityLifecycleCallback foregroundCall = new ActivityLifecycleCallback(startActivity, 0);
                    ActivityLifecycleCallback firstStartCall = new ActivityLifecycleCallback(startActivity, 1);
                    ActivityLifecycleCallback destroyCall = new ActivityLifecycleCallback(startActivity, 2);
                    if (!RegisterLifecycle.registered) {
                        RegisterLifecycle.foregroundCall = foregroundCall;
                        RegisterLifecycle.firstStartCall = firstStartCall;
                        RegisterLifecycle.destroyCall = destroyCall;
                        application.registerActivityLifecycleCallbacks(new RegisterLifecycle.AppForeBackStatusCallback());
                        RegisterLifecycle.registered = true;
                    }
                }
                // Agreement is saved before control moves on through startNext.
                activity.getSharedPreferences("evrato.agree_policy", 0).edit().putBoolean("evrato.agree_policy", true).apply();
                startActivity.startNext();
                return;
            default:
                Activity hostActivity = (Activity) this.target;
                PayUtils.RunnableObject callback = (PayUtils.RunnableObject) this.arg;
                // Asks for the backup file list using the stored token of hostActivity, and
                // nothing further happens when the response is null.
                String response = PayUtils.request("https://api.sample-host.example/user/get_backup_files", "", PayUtils.getToken(hostActivity));
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // The callback runs only for status 200 with a data array present and a
                        // non-null callback. Malformed JSON is printed, and the callback is then
                        // never called.
                        if (json.optInt("status") == 200) {
                            JSONArray data = json.optJSONArray("data");
                            if (data != null && callback != null) {
                                callback.run(data);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }
    }
}
