// Stand-in for the CSJ (Pangle) ad SDK's TTAdSdk: init only records the config; nothing is contacted.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static volatile boolean initSuccess;
    private static volatile TTAdConfig config;

    private TTAdSdk() {
    }

    /** Succeeds whenever both a context and a config are given. */
    public static void init(Context context, TTAdConfig config) {
        if (context != null && config != null) {
            TTAdSdk.config = config;
            initSuccess = true;
        }
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** The config of the last successful init, or null. */
    public static TTAdConfig getConfig() {
        return config;
    }

    /** Always returns a manager; loads made before init answer with an error. */
    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
