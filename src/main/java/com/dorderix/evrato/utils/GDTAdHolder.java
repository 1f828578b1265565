/*
 * Initialises the ad SDK once per process and maps MISC.channel to the SDK's channel number. It
 * also turns on the mediation tool and refuses privacy consent and the reading of the Android ID
 * and device ID.
 */
package com.dorderix.evrato.utils;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

public class GDTAdHolder {
    public static boolean initialized = false;

    public static void initGdtSdk(Context context, String appId) {
        if (!initialized) {
            // The flag is set before init, so later calls return at once even if init throws.
            initialized = true;
            GDTAdSdk.init(context, appId);
            // Five channel names get fixed numbers; any other value keeps 999.
            int channel = 999;
            switch (MISC.channel) {
                case "huawei":
                    channel = 8;
                    break;
                case "xiaomi":
                    channel = 10;
                    break;
                case "oppo":
                    channel = 6;
                    break;
                case "vivo":
                    channel = 7;
                    break;
                case "yybao":
                    channel = 9;
                    break;
            }
            GlobalSetting.setChannel(channel);
            GlobalSetting.setEnableMediationTool(true);
            GlobalSetting.setAgreePrivacyStrategy(false);
            GlobalSetting.setAgreeReadAndroidId(false);
            GlobalSetting.setAgreeReadDeviceId(false);
        }
    }
}
