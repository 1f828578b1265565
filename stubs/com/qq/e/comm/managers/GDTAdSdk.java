// Stand-in for the Tencent GDT (YLH) ad SDK's GDTAdSdk: init only keeps the app id.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static volatile boolean initialized;
    private static volatile String appId;

    private GDTAdSdk() {
    }

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
        GDTAdSdk.initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getAppId() {
        return appId;
    }
}
