package com.dorderix.evrato.utils;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the CSJ ad SDK once per process and keeps the TTAdNative that every ad class loads from.
 */
public class TTAdManagerHolder {
    public static TTAdNative adNative;
    public static boolean initialized = false;

    public static void init(Context context, String appId, String appName) {
        if (initialized) {
            return;
        }
        initialized = true;
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).appName(appName).build());
        adNative = TTAdSdk.getAdManager().createAdNative(context.getApplicationContext());
    }
}
