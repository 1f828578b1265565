/*
 * Shows a full-screen splash ad for the ad-unit id stored by init, then sets a RESULT_OK intent
 * whose "result" extra is "gotoNextActivity" and finishes. onCreate starts the load. The SDK
 * callbacks draw the ad into splashContainer and attach show, close and download listeners, and
 * every end path goes through finishSplash. init must run before the activity starts: while codeId
 * is still empty, onCreate finishes at once without requesting an ad. MISC.isSplashShowing is true
 * from onCreate until finishSplash, and MISC.lastSplashAdTime is set when the ad shows and again
 * when it closes.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.dorderix.evrato.R;
import com.dorderix.evrato.utils.MISC;
import com.dorderix.evrato.utils.PayUtils;
import com.dorderix.evrato.utils.TTAdManagerHolder;
import com.dorderix.evrato.utils.ThreadLoadAds;

public class TTSplashActivity extends Activity {
    private static final String TAG = "TTSplashActivity";

    /**
     * The ad-unit id is shared by all instances and set only by init; the empty default makes
     * onCreate skip the ad entirely.
     */
    public static String codeId = "";

    public FrameLayout splashContainer;
    /**
     * Set in onSplashLoadSuccess and read again in onSplashRenderSuccess to attach the listeners,
     * so load success must come before render success.
     */
    public CSJSplashAd splashAd;

    /**
     * Initialises the ad SDK through TTAdManagerHolder and stores the ad-unit id that onCreate
     * checks later.
     */
    public static void init(Context context, String appId, String appName, String codeId) {
        TTAdManagerHolder.init(context, appId, appName);
        TTSplashActivity.codeId = codeId;
    }

    public static boolean isValid() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_splash);
        splashContainer = findViewById(R.id.fl_splash_container);
        // Raised before any load starts; finishSplash lowers it on every exit path, including the
        // immediate one just below.
        MISC.isSplashShowing = true;
        if (codeId.isEmpty()) {
            finishSplash(false);
        } else {
            loadTTSplashAd(codeId);
        }
    }

    /**
     * super is not called, so the back key cannot close the splash; only finishSplash ends it.
     */
    @Override
    public void onBackPressed() {
        //禁掉
    }

    private void loadTTSplashAd(String adPositionId) {
        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPositionId) //广告位id
                .setImageAcceptedSize(ThreadLoadAds.imageWidth, ThreadLoadAds.imageHeight)
                .setExpressViewAcceptedSize(ThreadLoadAds.expressWidth, ThreadLoadAds.expressHeight)
                .build();
        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        int fetchDelay = 3000;
        TTAdNative mTTAdNative = TTAdManagerHolder.adNative;
        // The trailing 3000 (fetchDelay) is the SDK's time limit for this load, in milliseconds.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                Log.d(TAG, "loadTTSplashAd->onSplashLoadSuccess: ");
                // The ad is drawn into the container as soon as it loads; its show and close
                // listeners are attached only later, in onSplashRenderSuccess.
                if (ad != null) {
                    splashAd = ad;
                    ad.showSplashView(splashContainer);
                }
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.e(TAG, "loadTTSplashAd->onSplashLoadFail: " + error.getMsg());
                // A load failure ends the splash at once, without the 100 ms delay used after a
                // normal close.
                finishSplash(false);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                Log.d(TAG, "loadTTSplashAd->onSplashRenderSuccess: ");
                // The listeners go on the stored splashAd from the load callback, not on this
                // callback's own argument.
                splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        Log.d(TAG, "onSplashAdShow: ");
                        // The show time and the "evrato.splash_showed" flag are recorded as soon
                        // as the ad appears, even if it is never closed normally.
                        MISC.lastSplashAdTime = System.currentTimeMillis();
                        PayUtils.putPreference(TTSplashActivity.this, "evrato.splash_showed", true);
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        Log.d(TAG, "onSplashAdClick: ");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int type) {
                        Log.d(TAG, "onSplashAdClose: ");
                        // The close time overwrites the show time, so lastSplashAdTime ends up as
                        // the moment the splash went away.
                        MISC.lastSplashAdTime = System.currentTimeMillis();
                        finishSplash(true);
                    }
                });
                // Only ads whose click starts an app download get this listener; other interaction
                // types get none.
                if (splashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    splashAd.setDownloadListener(new TTAppDownloadListener() {
                        // onDownloadActive fires again and again as bytes arrive, so this flag
                        // limits the "downloading" toast to the first call; the pause, failure,
                        // finish and install toasts show on every call.
                        private boolean toastShown = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d(TAG, "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                            if (!toastShown) {
                                Toast.makeText(TTSplashActivity.this, "下载中，请稍候", Toast.LENGTH_SHORT).show();
                                toastShown = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d(TAG, "onDownloadPaused: ");
                            Toast.makeText(TTSplashActivity.this, "下载暂停", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.e(TAG, "onDownloadFailed: ");
                            Toast.makeText(TTSplashActivity.this, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.d(TAG, "onDownloadFinished: ");
                            Toast.makeText(TTSplashActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.d(TAG, "onInstalled: ");
                            Toast.makeText(TTSplashActivity.this, "安装完成", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                Log.d(TAG, "loadTTSplashAd->onSplashRenderFail: ");
                // A render failure is treated like a load failure and finishes immediately.
                finishSplash(false);
            }
        }, fetchDelay);
    }

    /**
     * send is true only from onSplashAdClose. Either way the same OK result is set first, so the
     * caller cannot tell a shown ad from a skipped one. The container is cleared before the
     * activity finishes.
     */
    public final void finishSplash(boolean send) {
        Intent intent = new Intent();
        intent.putExtra("result", "gotoNextActivity");
        setResult(RESULT_OK, intent);
        splashContainer.removeAllViews();
        // After a normal close, finish() is posted 100 ms later on a Handler bound to the calling
        // thread's looper; failures finish at once.
        if (send)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);
        else
            finish();
        // Cleared right away, even while finish() is still waiting out the 100 ms delay.
        MISC.isSplashShowing = false;
    }
}
