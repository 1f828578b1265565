/*
 * Puts the SDK's static state back to the start values these tests rely on: MISC's ad, launch and
 * comment-dialog settings, the ad code ids, the ad manager, the queued and preloaded ads, the
 * banner activities and the lifecycle registration with its logs. Each test class calls reset from
 * its @Before method.
 */
package com.dorderix.evrato;

import com.dorderix.evrato.activity.TTBannerClass;
import com.dorderix.evrato.activity.TTFullVideoActivity;
import com.dorderix.evrato.activity.TTRewardClass;
import com.dorderix.evrato.activity.TTSplashActivity;
import com.dorderix.evrato.utils.MISC;
import com.dorderix.evrato.utils.RegisterLifecycle;
import com.dorderix.evrato.utils.TTAdManagerHolder;
import com.dorderix.evrato.utils.ThreadLoadAds;

/** The SDK's static state as a fresh process has it (one Robolectric sandbox keeps it between tests). */
final class SdkState {
    static void reset() {
        MISC.adScore = 0;
        MISC.adFreeExpire = 0;
        MISC.launchCount = 0;
        MISC.lastAdTime = 0;
        MISC.adShowing = false;
        MISC.adsDisabled = false;
        MISC.channel = "official";
        MISC.commentDialogStyle = "f2b";
        // Defaults the comment-dialog tests build on: a minimum of 3 launches, 1 dialog a day and
        // a 0.5 chance.
        MISC.commentDialogMinLaunches = 3;
        MISC.commentDialogDailyLimit = 1;
        MISC.commentDialogChance = 0.5;
        MISC.afterCommentMinLaunches = 5;
        // Emptied so a test can see the init set the splash id again.
        TTSplashActivity.codeId = "";
        TTFullVideoActivity.codeId = "";
        TTRewardClass.codeId = "";
        TTAdManagerHolder.initialized = false;
        TTAdManagerHolder.adNative = null;
        ThreadLoadAds.adQueue.clear();
        ThreadLoadAds.interactionAd = null;
        ThreadLoadAds.bannerHolder = null;
        ThreadLoadAds.preloadedRewardAd = null;
        TTBannerClass.activities.clear();
        RegisterLifecycle.registered = false;
        RegisterLifecycle.startedActivities.clear();
        RegisterLifecycle.eventLog.clear();
        RegisterLifecycle.resumedActivity = null;
    }
}
