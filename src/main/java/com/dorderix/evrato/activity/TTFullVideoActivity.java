/*
 * Full-screen activity that loads and plays one full-screen video ad from the ad SDK, then returns
 * to its caller. init must run first; it starts the SDK and stores the static ad code, and the
 * activity finishes at once if that code is empty. The load callbacks hand the ad to showVideoAd,
 * which registers listeners and plays it. Closing the ad finishes the activity after a short
 * delay. Every exit path sets RESULT_OK with the same extra and clears MISC.adShowing, so the
 * caller always gets the same result whether or not an ad played.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dorderix.evrato.R;
import com.dorderix.evrato.utils.MISC;
import com.dorderix.evrato.utils.TTAdManagerHolder;

public class TTFullVideoActivity extends Activity {


    /**
     * Returns true with no checks.
     */
    public static boolean isValid() {
        return true;
    }
    
    /**
     * Stays null until showVideoAd takes an ad; a non-null value blocks a second show.
     */
    public TTFullScreenVideoAd videoAd = null;
    /**
     * Ensures one "downloading" toast per active download; onIdle resets it.
     */
    public boolean downloadTipShown = false;
    /**
     * Static and shared by all instances; only init sets it, so the activity reads whatever init
     * stored last.
     */
    public static String codeId = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        setContentView(R.layout.activity_tt_fullreward_video);
        
        // Set before the code check, because every exit goes through finishWithResult, which
        // clears it again.
        MISC.adShowing = true;
        
        if(codeId.isEmpty()) {
            finishWithResult(false);
            return;
        }
    
        //创建全屏视频广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(TTAdConstant.VERTICAL)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
    
        //请求广告，调用全屏视频广告加载接口
        TTAdManagerHolder.adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("TTFullVideoActivity", "loadTTVideoAd->onError: " + message);
                // A load error ends the activity right away, with no delay.
                finishWithResult(false);
                
            }
    
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (ad != null) {
                    // Assumes getMediaExtraInfo() returns a map; only the tag_id entry is logged.
                    Log.d("TTFullVideoActivity", "loadTTVideoAd->onFullScreenVideoAdLoad: " + ad.getMediaExtraInfo().get("tag_id"));
                    showVideoAd(TTFullVideoActivity.this,ad);
                }
                else {
                    Log.d("TTFullVideoActivity", "loadTTVideoAd->onFullScreenVideoAdLoad: ad is null");
                    finishWithResult(false);
                }
            }
    
            @Override
            public void onFullScreenVideoCached() {
                // This overload gets no ad and only logs; showing is left to the overloads that
                // carry an ad.
                Log.d("TTFullVideoActivity", "loadTTVideoAd->onFullScreenVideoCached(): ");
            }
    
            // Both the load and the cached callbacks may call showVideoAd. Its early return
            // makes the first of them show the ad, and the second do nothing.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                if (ad != null) {
                    Log.d("TTFullVideoActivity", "loadTTVideoAd->onFullScreenVideoCached: " + ad.getMediaExtraInfo().get("tag_id"));
                    showVideoAd(TTFullVideoActivity.this,ad);
                }
                else {
                    Log.d("TTFullVideoActivity", "loadTTVideoAd->onFullScreenVideoCached: ad is null");
                }
                
            }
        });
        
        
    
    
    }
    
    /**
     * Registers the listeners and shows the ad on the given activity. videoAd keeps the ad shown,
     * so a second call for this activity does nothing.
     */
    public static void showVideoAd(TTFullVideoActivity activity,TTFullScreenVideoAd loadAd) {
        if (activity.videoAd != null)
            return;
        activity.videoAd = loadAd;
        //设置全屏视频广告交互回调
        activity.videoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d("TTFullVideoActivity", "onAdShow: ");
                // lastAdTime is taken on show, completion, skip and close, so it holds the latest
                // of these events.
                MISC.lastAdTime = System.currentTimeMillis();
            }
            
            @Override
            public void onAdVideoBarClick() {
                Log.d("TTFullVideoActivity", "onAdVideoBarClick: ");
            }
            
            @Override
            public void onAdClose() {
                Log.d("TTFullVideoActivity", "onAdClose: ");
                MISC.lastAdTime = System.currentTimeMillis();
                // Passes true so finish() waits 100 ms after the close.
                activity.finishWithResult(true);
            }
            
            //视频播放完成回调
            @Override
            public void onVideoComplete() {
                Log.d("TTFullVideoActivity", "onVideoComplete: ");
                MISC.lastAdTime = System.currentTimeMillis();
            }
            
            @Override
            public void onSkippedVideo() {
                Log.d("TTFullVideoActivity", "onSkippedVideo: ");
                MISC.lastAdTime = System.currentTimeMillis();
            }
        });
        
        activity.videoAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                // Resetting here lets the tip show again when a later download becomes active.
                activity.downloadTipShown = false;
            }
            
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("TTFullVideoActivity", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                if (!activity.downloadTipShown) {
                    activity.downloadTipShown = true;
                    Toast.makeText(activity, "下载中，点击下载区域暂停", Toast.LENGTH_LONG).show();
                }
            }
    
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("TTFullVideoActivity", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                // Unlike the active tip, the pause, failure, finish and install toasts show every
                // time the event fires.
                Toast.makeText(activity, "下载暂停，点击下载区域继续", Toast.LENGTH_LONG).show();
            }
            
            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("TTFullVideoActivity", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                Toast.makeText(activity, "下载失败，点击下载区域重新下载", Toast.LENGTH_LONG).show();
            }
            
            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d("TTFullVideoActivity", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                Toast.makeText(activity, "下载完成，可点击安装", Toast.LENGTH_LONG).show();
            }
            
            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d("TTFullVideoActivity", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                Toast.makeText(activity, "安装完成，点击下载区域打开", Toast.LENGTH_LONG).show();
            }
        });
        
        //在获取到广告后展示
        activity.videoAd.showFullScreenVideoAd(activity);
    }

    /**
     * Must run before this activity starts; if codeId is empty here, onCreate finishes at once.
     */
    public static void init(Context context, String appId, String appName, String codeId) {
        TTAdManagerHolder.init(context,appId,appName);
        TTFullVideoActivity.codeId = codeId;
    }
    
    /**
     * Sets RESULT_OK with result=gotoNextActivity whatever the value of waiting. With waiting
     * true, finish() is posted 100 ms later to a Handler on the calling thread's looper; otherwise
     * it finishes at once.
     */
    public final void finishWithResult(boolean waiting) {
        Intent intent = new Intent();
        intent.putExtra("result", "gotoNextActivity");
        setResult(RESULT_OK, intent);
        if(waiting) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);
        }
        else {
            finish();
        }
        // Runs right away, before the delayed finish, so the flag is already cleared while the
        // activity is still closing.
        MISC.adShowing = false;
    }
    
    /**
     * Does not call super, so the back key does nothing and the activity ends only through
     * finishWithResult.
     */
    @Override
    public void onBackPressed() {
        //拦截back事件
    }
    
}
