/*
 * Shows a preloaded interstitial express ad from the ad SDK and tells StartActivity when it ends.
 * init starts the SDK and queues a reflective load request that ThreadLoadAds runs later to fill
 * ThreadLoadAds.interactionAd. show uses that preloaded ad: it sets listeners, starts an
 * asynchronous render, and shows the ad only after render succeeds. Dismissal and render failure
 * both go through dismissAd, which destroys the ad, notifies StartActivity and clears
 * MISC.adShowing. With no preloaded ad, show calls dismissAd at once so the caller is not left
 * waiting.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dorderix.evrato.utils.MISC;
import com.dorderix.evrato.utils.Pair;
import com.dorderix.evrato.utils.TTAdManagerHolder;
import com.dorderix.evrato.utils.ThreadLoadAds;

import java.lang.reflect.Method;

import evrato.TaskRunnable;

public class TTInteractionClass {

    /**
     * Throws NoSuchMethodException if ThreadLoadAds has no public loadTTInteractionAd(String,
     * Pair).
     */
    public static void init(Context context, String appId, String appName, String codeId) throws NoSuchMethodException {
        TTAdManagerHolder.init(context,appId,appName);
        Method method = ThreadLoadAds.class.getMethod("loadTTInteractionAd", String.class, Pair.class);
        Pair<Method, String> request = new Pair<>(method, codeId);
        // The contains check keeps repeated init calls from queuing the same method and code pair
        // twice, as far as Pair's equality allows.
        if(!ThreadLoadAds.adQueue.contains(request)) ThreadLoadAds.adQueue.offer(request);
        
    }
    
    public static void show(Activity activity) {
    
        // Reads the shared preload slot; null means no ad has loaded yet or the last one was
        // already used.
        if(ThreadLoadAds.interactionAd != null) {
            
            MISC.adShowing = true;
    
            // The ad is kept in a local variable because the shared slot is cleared below, before
            // the listeners fire.
            TTNativeExpressAd ad = ThreadLoadAds.interactionAd.ad;
            ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    Log.d("TTInteractionClass", "onAdDismiss: ");
                    // Both dismissal and render failure end the ad in the same way and record the
                    // time.
                    dismissAd(ad,activity);
                    MISC.lastAdTime = System.currentTimeMillis();
                }
        
                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.e("TTInteractionClass", "onRenderFail: " + code + ", " + msg);
                    dismissAd(ad,activity);
                    MISC.lastAdTime = System.currentTimeMillis();
                }
        
                @Override
                public void onAdClicked(View view, int type) {
                    Log.d("TTInteractionClass", "onAdClicked: ");
                }
        
                @Override
                public void onAdShow(View view, int type) {
                    Log.d("TTInteractionClass", "onAdShow: ");
                }
        
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Log.d("TTInteractionClass", "onRenderSuccess: " + width + ", " + height);
                    // The ad appears only here, so if render never succeeds, nothing is shown and
                    // adShowing stays set until onRenderFail.
                    ad.showInteractionExpressAd(activity);
                }
            });
            if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        Log.d("TTInteractionClass", "onIdle: ");
                    }
            
                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("TTInteractionClass", "onDownloadActive: ");
                    }
            
                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("TTInteractionClass", "onDownloadPaused: ");
                    }
            
                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("TTInteractionClass", "onDownloadFailed: ");
                    }
            
                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("TTInteractionClass", "onDownloadFinished: ");
                    }
            
                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("TTInteractionClass", "onInstalled: ");
                    }
                });
            }
            // Render is asynchronous; the listener above handles both of its outcomes.
            ad.render();
            // The preloaded ad is cleared once render starts, so each loaded ad serves one show
            // call; the next one is queued.
            new TaskRunnable(ThreadLoadAds.interactionAd.request).run();
            ThreadLoadAds.interactionAd = null;
        }
        else {
            // No ad to show: StartActivity is told at once that the ad finished.
            dismissAd(null,activity);
        }
        
        
        
    }
    
    /**
     * Both arguments may be null; a null ad skips destroy, and a null activity skips the notice.
     */
    public static void dismissAd(TTNativeExpressAd ad, Activity activity) {
        if(ad != null) {
            ad.destroy();
        }
        // Compares exact class names, so a subclass of StartActivity is not notified.
        if (activity != null && activity.getClass().getName().equals(StartActivity.class.getName()))
            ((StartActivity)activity).onAdFinished();
        
        MISC.adShowing = false;
    }
    
    
}
