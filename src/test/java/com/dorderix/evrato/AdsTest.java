/*
 * Exercises how the SDK loads and shows ads. ThreadLoadAds keeps preloaded interaction, reward and
 * banner ads, along with a queue of load requests; each request is a reflected method paired with
 * a code id and is run on a loader thread. StartActivity.triggerAdEvent decides whether to show an
 * ad from MISC fields (the last ad time, the ad-free expiry, and the disabled and showing flags)
 * together with the stored VIP info. The tests move the Robolectric clock through AppFlow and set
 * MISC fields directly to reach each branch. They also check the Barrier widget's layout direction
 * and the one-time GDT SDK init.
 */
package com.dorderix.evrato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.callenia.fasting.tracker.AppFlow;
import com.callenia.fasting.tracker.activities.Splash_activity;
import com.dorderix.evrato.activity.AboutActivity;
import com.dorderix.evrato.activity.AdScoreDialog;
import com.dorderix.evrato.activity.StartActivity;
import com.dorderix.evrato.activity.TTFullVideoActivity;
import com.dorderix.evrato.activity.TTInteractionClass;
import com.dorderix.evrato.activity.RewardAdListener;
import com.dorderix.evrato.utils.GDTAdHolder;
import com.dorderix.evrato.utils.MISC;
import com.dorderix.evrato.utils.Pair;
import com.dorderix.evrato.utils.PayUtils;
import com.dorderix.evrato.utils.TTAdManagerHolder;
import com.dorderix.evrato.utils.ThreadLoadAds;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import evrato.Barrier;
import evrato.TaskRunnable;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Two latches shared by the test thread and the loader thread. hold counts the first one down
     * to signal that the loader has reached it, then blocks on the second until the test's finally
     * block releases it.
     */
    private static final CountDownLatch loaderHeld = new CountDownLatch(1);
    private static final CountDownLatch loaderFree = new CountDownLatch(1);
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        SdkState.reset();
    }

    /** A "load" that holds the loader thread. */
    public static void hold(String codeId, Pair<Method, String> request) throws InterruptedException {
        // Takes the same parameters as loadTTInteractionAd, so it can sit in the queue as a
        // Pair<Method, String> like a real load.
        loaderHeld.countDown();
        loaderFree.await();
    }

    /**
     * Pause, stop, start and resume in that order, as when the user leaves the app and comes back;
     * this return to the foreground is the event that can start a video ad.
     */
    private static void leaveAndReturn(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        AppFlow.idle();
    }

    /**
     * Clicks the last child added to the container, where the shown ad's view is expected, then
     * idles so the ad can finish closing.
     */
    private static void clickAd(ViewGroup content) {
        content.getChildAt(content.getChildCount() - 1).performClick();
        AppFlow.idle();
    }

    /** From the app's start: preloads, timer interstitial, foreground video, banner, reward ad. */
    @Test
    public void adsShowOnTheirEventsFromTheAppsStart() throws Exception {
        Activity main = AppFlow.toMain();
        AppFlow.waitFor(() -> ThreadLoadAds.interactionAd != null && ThreadLoadAds.preloadedRewardAd != null);
        // Two minutes pass while the first launch's ad-free time is still running, so the loaded
        // interstitial stays unused.
        AppFlow.idleFor(120_000);
        assertNotNull(ThreadLoadAds.interactionAd);

        // With the ad-free time cleared, the next two minutes bring the timed interstitial, shown
        // over MainActivity.
        MISC.adFreeExpire = 0;
        AppFlow.idleFor(120_000);
        Dialog interstitial = AppFlow.latestDialog();
        assertTrue(interstitial.isShowing());
        assertSame(main, ((ContextWrapper) interstitial.getContext()).getBaseContext());
        clickAd(interstitial.findViewById(android.R.id.content));
        assertFalse(interstitial.isShowing());
        assertFalse(MISC.adShowing);
        // Showing the ad uses it up, so a replacement is loaded.
        AppFlow.waitFor(() -> ThreadLoadAds.interactionAd != null);

        shadowOf(main).clearNextStartedActivities();
        // Returning right away shows nothing because the last ad was too recent. Moving lastAdTime
        // back by 61 s clears the interval, so the next return starts TTFullVideoActivity.
        leaveAndReturn(main);
        assertNull(shadowOf(main).getNextStartedActivity());
        MISC.lastAdTime -= 61_000;
        leaveAndReturn(main);
        TTFullVideoActivity video = AppFlow.next(main, TTFullVideoActivity.class);
        AppFlow.idle();
        clickAd(video.findViewById(android.R.id.content));
        AppFlow.idleFor(100);
        // Clicking the video finishes it with a result that names the next step.
        assertTrue(video.isFinishing());
        assertEquals("gotoNextActivity", shadowOf(video).getResultIntent().getStringExtra("result"));

        AppFlow.waitFor(() -> ThreadLoadAds.bannerHolder != null);
        // The preloaded banner is placed in a container tagged tag_banner_container inside
        // AboutActivity. It is detached when that activity is destroyed, and a new banner is then
        // loaded.
        View banner = ThreadLoadAds.bannerHolder.ad.getExpressAdView();
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        assertEquals(Boolean.TRUE, ((View) banner.getParent()).getTag(R.id.tag_banner_container));
        about.destroy();
        assertNull(banner.getParent());
        AppFlow.waitFor(() -> ThreadLoadAds.bannerHolder != null);

        // Watching a reward ad credits the first day's reward to MISC.adScore.
        AdScoreDialog.show(main);
        AppFlow.clickInDialog(R.id.adscore_watch);
        clickAd(main.findViewById(android.R.id.content));
        assertEquals(MISC.dailyRewards[0], MISC.adScore);
        // a reward that fails verification gives nothing
        new RewardAdListener(main, () -> fail("rewarded")).onRewardVerify(false, 1, "reward", 1, "rejected");
    }

    /** triggerAdEvent: no ad within the interval, while ad-free, disabled, VIP, or another ad shows. */
    @Test
    public void eventAdsNeedAdsEnabledNoAdShowingAndTheInterval() throws Exception {
        // The interval is in seconds, so 59 s since the last ad is too soon and 61 s is enough.
        // The calls are blocked one after another: too soon, ad-free for another minute, ads
        // disabled, another ad showing, then a logged-in VIP. After all five, the same ad object
        // is still loaded.
        StartActivity start = AppFlow.launch();
        TTInteractionClass.init(app, "5001121", "fasting", "945012392");
        AppFlow.waitFor(() -> ThreadLoadAds.interactionAd != null);
        ThreadLoadAds.ExpressAd loaded = ThreadLoadAds.interactionAd;
        JSONObject cfg = new JSONObject().put("ad", "interaction").put("interval", 60);
        long now = System.currentTimeMillis();
        MISC.lastAdTime = now - 59_000;
        start.triggerAdEvent(cfg, start, false);
        MISC.lastAdTime = now - 61_000;
        MISC.adFreeExpire = now + 60_000;
        start.triggerAdEvent(cfg, start, false);
        MISC.adFreeExpire = now - 1;
        MISC.adsDisabled = true;
        start.triggerAdEvent(cfg, start, false);
        MISC.adsDisabled = false;
        MISC.adShowing = true;
        start.triggerAdEvent(cfg, start, false);
        MISC.adShowing = false;
        PayUtils.putPreference(app, "evrato.token", "t");
        PayUtils.putPreference(app, "evrato.vipinfo", "{\"is_vip\":1}");
        start.triggerAdEvent(cfg, start, false);
        assertSame(loaded, ThreadLoadAds.interactionAd);

        // With VIP removed the ad shows; closing it moves StartActivity on to Splash_activity and
        // finishes StartActivity.
        PayUtils.putPreference(app, "evrato.vipinfo", "{\"is_vip\":0}");
        start.triggerAdEvent(cfg, start, false);
        AppFlow.idle();
        clickAd(AppFlow.latestDialog().findViewById(android.R.id.content));
        assertNotNull(AppFlow.next(start, Splash_activity.class));
        assertTrue(start.isFinishing());
    }

    /** A failed load is queued again after RETRY_DELAY, and TaskRunnable never queues it twice. */
    @Test
    public void failedLoadIsQueuedAgainLaterAndOnlyOnce() throws Exception {
        TTAdManagerHolder.init(app, "5001121", "fasting");
        // An interaction load with an empty code id is the failing request. The hold request
        // queued behind it keeps the loader busy, so the retry can be seen in the queue.
        Pair<Method, String> failing = new Pair<>(ThreadLoadAds.class.getMethod("loadTTInteractionAd", String.class, Pair.class), "");
        ThreadLoadAds.adQueue.offer(failing);
        ThreadLoadAds.adQueue.offer(new Pair<>(AdsTest.class.getMethod("hold", String.class, Pair.class), "hold"));
        assertTrue(loaderHeld.await(10, TimeUnit.SECONDS));
        try {
            AppFlow.idle();
            // One second before RETRY_DELAY the retry is not yet queued; once the delay has
            // passed, it is.
            AppFlow.idleFor(ThreadLoadAds.RETRY_DELAY - 1000);
            assertFalse(ThreadLoadAds.adQueue.contains(failing));
            AppFlow.idleFor(1000);
            assertTrue(ThreadLoadAds.adQueue.contains(failing));
            // Running the request directly does not add a second copy, so the queue still holds
            // exactly one entry.
            new TaskRunnable(failing).run();
            assertEquals(1, ThreadLoadAds.adQueue.size());
        } finally {
            // Clearing the queue and opening the latch lets the loader thread leave hold, so it is
            // not left blocked after the test.
            ThreadLoadAds.adQueue.clear();
            loaderFree.countDown();
        }
    }

    /** Barrier start/end resolve by layout direction; the GDT init maps the channel and runs once. */
    @Test
    public void barrierSidesFollowLayoutDirectionAndGdtInitRunsOnce() {
        Configuration rtl = new Configuration(app.getResources().getConfiguration());
        rtl.setLayoutDirection(new Locale("ar"));
        Context[] contexts = {app, app.createConfigurationContext(rtl)};
        // Index 0 is the default left-to-right context and index 1 an Arabic right-to-left one.
        // Type 5 maps to barrierType i and type 6 to 1 − i, while getType returns the type as it
        // was set.
        for (int i = 0; i < 2; i++) {
            Barrier barrier = new Barrier(contexts[i]);
            barrier.setType(5);
            assertEquals(i, barrier.barrierWidget.barrierType);
            barrier.setType(6);
            assertEquals(1 - i, barrier.barrierWidget.barrierType);
            assertEquals(6, barrier.getType());
        }

        // With initialized cleared and the channel as left by the reset, the SDK channel becomes
        // 999. The xiaomi init then sets channel 10 and app id 2202. The huawei call after it
        // changes neither value, because init has already run.
        GDTAdHolder.initialized = false;
        GDTAdHolder.initGdtSdk(app, "1101");
        assertEquals(999, GlobalSetting.getChannel());
        GDTAdHolder.initialized = false;
        MISC.channel = "xiaomi";
        GDTAdHolder.initGdtSdk(app, "2202");
        MISC.channel = "huawei";
        GDTAdHolder.initGdtSdk(app, "3303");
        assertEquals(10, GlobalSetting.getChannel());
        assertEquals("2202", GDTAdSdk.getAppId());
    }
}
