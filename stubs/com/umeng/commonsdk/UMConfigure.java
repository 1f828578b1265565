// Stand-in for the Umeng common SDK's UMConfigure: init only keeps its arguments, sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private static volatile boolean initialized;
    private static volatile String appkey;
    private static volatile String channel;
    private static volatile int deviceType;
    private static volatile String pushSecret;

    private UMConfigure() {
    }

    /**
     * The context is neither stored nor used in this stub, whereas Umeng's own init works from the
     * context it is given.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appkey = appkey;
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
        UMConfigure.pushSecret = pushSecret;
        UMConfigure.initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getAppkey() {
        return appkey;
    }

    public static String getChannel() {
        return channel;
    }

    public static int getDeviceType() {
        return deviceType;
    }

    public static String getPushSecret() {
        return pushSecret;
    }
}
