// Stand-in for the Tencent GDT (YLH) ad SDK's GlobalSetting: keeps the values set, nothing else.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static volatile int channel;
    private static volatile boolean enableMediationTool;
    private static volatile boolean agreePrivacyStrategy;
    private static volatile boolean agreeReadAndroidId;
    private static volatile boolean agreeReadDeviceId;

    private GlobalSetting() {
    }

    public static void setChannel(int channel) {
        GlobalSetting.channel = channel;
    }

    public static int getChannel() {
        return channel;
    }

    public static void setEnableMediationTool(boolean enable) {
        enableMediationTool = enable;
    }

    public static boolean isEnableMediationTool() {
        return enableMediationTool;
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacyStrategy = agree;
    }

    public static boolean isAgreePrivacyStrategy() {
        return agreePrivacyStrategy;
    }

    public static void setAgreeReadAndroidId(boolean agree) {
        agreeReadAndroidId = agree;
    }

    public static boolean isAgreeReadAndroidId() {
        return agreeReadAndroidId;
    }

    public static void setAgreeReadDeviceId(boolean agree) {
        agreeReadDeviceId = agree;
    }

    public static boolean isAgreeReadDeviceId() {
        return agreeReadDeviceId;
    }
}
