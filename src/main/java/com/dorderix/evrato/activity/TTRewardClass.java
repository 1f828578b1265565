package com.dorderix.evrato.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dorderix.evrato.utils.MISC;
import com.dorderix.evrato.utils.Pair;
import com.dorderix.evrato.utils.PayUtils;
import com.dorderix.evrato.utils.TTAdManagerHolder;
import com.dorderix.evrato.utils.ThreadLoadAds;

import java.lang.reflect.Method;

public class TTRewardClass {
    public static String codeId = "";

    /** Starts the ad SDK and queues the reward ad's preload (ThreadLoadAds.preloadedRewardAd). */
    public static void init(Context context, String appId, String appName, String codeId) {
        TTAdManagerHolder.init(context, appId, appName);
        TTRewardClass.codeId = codeId;
        preload();
    }

    private static void preload() {
        try {
            Method method = ThreadLoadAds.class.getMethod("loadTTRewardAd", String.class, Pair.class);
            Pair<Method, String> request = new Pair<>(method, codeId);
            if (!ThreadLoadAds.adQueue.contains(request)) ThreadLoadAds.adQueue.offer(request);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * No reward ad was preloaded: the load is queued again and the user is asked to retry, since
     * the reward is bound to the preloaded ad.
     */
    public static void loadRewardAd(Activity activity) {
        MISC.rewardAdShowing = false;
        preload();
        PayUtils.showToast(activity, "视频加载中，请稍后再试", Toast.LENGTH_SHORT);
    }

    /**
     * Ends a reward ad and queues the next one's preload. Only StartActivity is notified, but the
     * showing flag is cleared for any caller.
     */
    public static void finishRewardAd(Activity activity) {
        if (activity != null && activity.getClass().getName().equals(StartActivity.class.getName()))
            ((StartActivity)activity).onAdFinished();
        MISC.adShowing = false;
        preload();
    }

}
