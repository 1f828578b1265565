/*
 * Loads CSJ ad SDK ads in the background and keeps the latest banner, interaction and reward ad in
 * static fields for the show code to read. Load methods are invoked reflectively on a null target,
 * so every queued Method must be static and take (String, Pair). Loading needs
 * TTAdManagerHolder.init to have set adNative, and the express sizes are derived from
 * screenWidthDp.
 */
package com.dorderix.evrato.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dorderix.evrato.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import evrato.TaskRunnable;

/**
 * The ad loader thread. Each request is a Pair of a load method and its code id; the thread takes
 * them from adQueue one at a time and invokes method(codeId, request). A failed load is offered
 * again after RETRY_DELAY through TaskRunnable, which skips a request that is already queued.
 */
public class ThreadLoadAds extends Thread {
    /**
     * Unbounded. take blocks the loader while the queue is empty, so requests can be put from any
     * thread.
     */
    public static final LinkedBlockingQueue<Pair<Method, String>> adQueue = new LinkedBlockingQueue<>();
    /**
     * 30 000 ms between a failed load and its next attempt.
     */
    public static final long RETRY_DELAY = 30 * 1000;

    /**
     * Each of these holds only the most recent ad; a new load replaces the old one.
     */
    public static ExpressAd bannerHolder;
    public static ExpressAd interactionAd;
    public static Pair<TTRewardVideoAd, String> preloadedRewardAd;

    /**
     * Size defaults for a 1080×1920 px, 360×640 dp screen. Of these, only screenWidthDp is read in
     * this class.
     */
    public static int imageWidth = 1080;
    public static int imageHeight = 1920;
    public static float expressWidth = 360;
    public static float expressHeight = 640;
    public static int screenWidthPx;
    public static int screenHeightPx;
    public static float screenWidthDp = 360;
    public static float screenHeightDp = 640;

    static {
        // Runs when the class is first initialized, so touching any static member, such as
        // adQueue, starts the loader. It is a daemon so it does not keep the process alive.
        ThreadLoadAds loader = new ThreadLoadAds();
        loader.setDaemon(true);
        loader.start();
    }

    /** A loaded express ad (banner or interaction), with the request that loads the next one. */
    public static class ExpressAd {
        public final TTNativeExpressAd ad;
        public final Pair<Method, String> request;

        public ExpressAd(TTNativeExpressAd ad, Pair<Method, String> request) {
            this.ad = ad;
            this.request = request;
        }
    }

    @Override
    public void run() {
        while (true) {
            try {
                Pair<Method, String> request = adQueue.take();
                // The request itself is the second argument, so a failed load can retry exactly
                // the same Pair.
                request.first.invoke(null, request.second, request);
            } catch (InterruptedException e) {
                // An interrupt ends the loop, and with it the loader for good.
                return;
            } catch (IllegalAccessException | InvocationTargetException e) {
                // A load method that throws is only logged; the loop moves on and the request is
                // not retried.
                e.printStackTrace();
            }
        }
    }

    public static void retry(Pair<Method, String> request) {
        // Posting through a main-looper Handler lets retry be called from SDK callbacks on any
        // thread.
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(request), RETRY_DELAY);
    }

    public static void loadTTBannerAd(String codeId, Pair<Method, String> request) {
        // The banner spans the screen width at a 6.4:1 ratio; for 360 dp that is 360 × 56.25 dp.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(screenWidthDp, screenWidthDp / 6.4f)
                .build();
        TTAdManagerHolder.adNative.loadBannerExpressAd(adSlot, new ExpressAdListener(request, true));
    }

    public static void loadTTInteractionAd(String codeId, Pair<Method, String> request) {
        // A square at 80% of the screen width; for 360 dp that is 288 × 288 dp.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(screenWidthDp * 0.8f, screenWidthDp * 0.8f)
                .build();
        TTAdManagerHolder.adNative.loadInteractionExpressAd(adSlot, new ExpressAdListener(request, false));
    }

    public static void loadTTRewardAd(String codeId, Pair<Method, String> request) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        TTAdManagerHolder.adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("ThreadLoadAds", "loadTTRewardAd->onError: " + code + ", " + message);
                // Only failures are retried. A successful load does not queue another one.
                retry(request);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Kept together with the code id it was loaded from; any earlier preloaded reward
                // ad is replaced.
                preloadedRewardAd = new Pair<>(ad, codeId);
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }
        });
    }

    /**
     * A banner is kept once it has rendered, its view tagged tag_exv for TTBannerClass.show; an
     * interaction ad is kept as loaded, since TTInteractionClass.show renders it.
     */
    public static class ExpressAdListener implements TTAdNative.NativeExpressAdListener {
        public final Pair<Method, String> request;
        public final boolean banner;

        public ExpressAdListener(Pair<Method, String> request, boolean banner) {
            this.request = request;
            this.banner = banner;
        }

        @Override
        public void onError(int code, String message) {
            Log.e("ThreadLoadAds", "express ad onError: " + code + ", " + message);
            retry(request);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // An empty or null list counts as a failure and is retried.
            if (ads == null || ads.isEmpty()) {
                retry(request);
                return;
            }
            TTNativeExpressAd ad = ads.get(0);
            // Interaction ads are stored without rendering.
            if (!banner) {
                interactionAd = new ExpressAd(ad, request);
                return;
            }
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Log.d("ThreadLoadAds", "banner onAdClicked");
                }

                @Override
                public void onAdShow(View view, int type) {
                    // Records in MISC.lastAdTime the moment a banner is actually shown.
                    MISC.lastAdTime = System.currentTimeMillis();
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.e("ThreadLoadAds", "banner onRenderFail: " + code + ", " + msg);
                    retry(request);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    view.setTag(R.id.tag_exv, Boolean.TRUE);
                    // Stored only after rendering succeeds, so a banner whose render fails is
                    // retried instead of being stored.
                    bannerHolder = new ExpressAd(ad, request);
                }
            });
            // Called after the listener is set, because the banner is stored only from its
            // onRenderSuccess callback.
            ad.render();
        }
    }
}
