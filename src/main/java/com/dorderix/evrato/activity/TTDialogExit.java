/*
 * Shows the app's exit confirmation dialog over an activity. The ad area holds either a splash ad
 * loaded from the ad SDK or, when no splash code is set or ads are off, the app's launcher icon.
 * One shared instance holds the current dialog and ad container, and each showExitDialog call
 * replaces both. The ad callbacks run later and read the container field at that time. The confirm
 * button closes the dialog, finishes the activity and runs the caller's exit action; the other
 * button only closes the dialog.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

/**
 * Has no constructor logic, so the singleton only shares the two fields below between calls.
 */
public class TTDialogExit {

    /**
     * Replaced on each showExitDialog call; the button handlers cancel whichever dialog was
     * current when they were set up.
     */
    public AlertDialog dialog;
    /**
     * The ad frame from the dialog layout; the splash load callback adds its view here once the
     * load returns.
     */
    public FrameLayout container;

    /**
     * Volatile so the double-checked creation below never hands another thread a half-built
     * instance.
     */
    public volatile static TTDialogExit instance=null;
    public static TTDialogExit getInstance() {
        if (instance==null) {
            synchronized (TTDialogExit.class) {
                if (instance==null) {
                    instance=new TTDialogExit();
                }
            }
        }
        return instance;
    }

    /**
     * Must run on a thread that can show UI, since it calls dialog.show() directly. exit may be
     * null and is then skipped.
     */
    public void showExitDialog(Activity context, Runnable exit) {
        // Not cancelable and not closed by outside touches, so the dialog ends only through its
        // two buttons.
        dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Widget_Evrato_dialog)).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        //在dialog未show的情况下默认是获取不到控件的宽高的
        dialog.show();
        // getWindow() is checked for null; with no window, nothing is laid out and no buttons are
        // wired.
        Window window = dialog.getWindow();
        if (window != null) {
            // Screen metrics drive both branches: height sizes the ad box, width sizes the icon
            // box.
            Display display = context.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);

            // The layout is set after show(), so every findViewById below looks inside this
            // content view.
            window.setContentView(R.layout.tt_layout_exit_dialog);
            container = window.findViewById(R.id.frame_ad);

            // Both a non-empty splash code and ads being enabled are needed for the ad path.
            if (!TTSplashActivity.codeId.isEmpty() && PayUtils.isAdEnabled(context)) {
                MISC.adShowing = true;
                // Cleared when either button closes the dialog, so later event ads are not held back.
                dialog.setOnDismissListener(d -> MISC.adShowing = false);
                // The box is a 9:16 portrait shape taken from screen height. With heightPixels
                // 1920, the height is 1536 and the width is ceil(1536*9/16)=864.
                int adHeight = (int)Math.ceil(dm.heightPixels * 0.8);
                int containerWidth = (int)Math.ceil(adHeight * 9.0 / 16);
                RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(containerWidth, adHeight);
                container.setLayoutParams(containerParam);
                // The surrounding view is narrowed to the same width, so the dialog frame matches
                // the ad box.
                RelativeLayout.LayoutParams adParam = (RelativeLayout.LayoutParams)window.findViewById(R.id.exit_dialog_view).getLayoutParams();
                adParam.width = containerWidth;
                window.findViewById(R.id.exit_dialog_view).setLayoutParams(adParam);
                //创建开屏广告请求参数AdSlot
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(TTSplashActivity.codeId)
                        .setImageAcceptedSize(ThreadLoadAds.imageWidth, ThreadLoadAds.imageHeight)
                        .setExpressViewAcceptedSize(ThreadLoadAds.expressWidth, ThreadLoadAds.expressHeight)
                        .build();
                //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
                TTAdManagerHolder.adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd ad) {
                        Log.d("TTDialogExit", "onSplashLoadSuccess: ");
                        // With a null ad the container stays empty, but the dialog and its buttons
                        // still work.
                        if (ad == null) return;
                        View view = ad.getSplashView();
                        // Clears earlier children so that only the splash view stays in the box.
                        container.removeAllViews();
                        container.addView(view);
                    }

                    // Interaction and download listeners are attached only after render succeeds,
                    // not at load time.
                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd ad) {
                        Log.d("TTDialogExit", "onSplashRenderSuccess: ");

                        //设置开屏广告交互监听
                        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                            @Override
                            public void onSplashAdShow(CSJSplashAd ad) {
                                Log.d("TTDialogExit", "onSplashAdShow: ");
                                // The time is taken on both show and close, so lastAdTime reflects
                                // the latest of the two.
                                MISC.lastAdTime = System.currentTimeMillis();
                            }

                            @Override
                            public void onSplashAdClick(CSJSplashAd ad) {
                                Log.d("TTDialogExit", "onSplashAdClick: ");
                            }

                            @Override
                            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                                Log.d("TTDialogExit", "onSplashAdClose: ");
                                MISC.lastAdTime = System.currentTimeMillis();
                            }

                        });
                        // A download listener is set only for ads whose interaction type is
                        // download.
                        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                            ad.setDownloadListener(new TTAppDownloadListener() {
                                @Override
                                public void onIdle() {

                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    Log.d("TTDialogExit", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                    Log.d("TTDialogExit", "onDownloadPaused: ");
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                    Log.e("TTDialogExit", "onDownloadFailed: ");
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    Log.d("TTDialogExit", "onDownloadFinished: ");
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                    Log.d("TTDialogExit", "onInstalled: ");
                                }
                            });
                        }

                    }

                    @Override
                    public void onSplashLoadFail(CSJAdError error) {
                        // A failed load only logs; the empty box stays and the buttons still close
                        // the dialog.
                        Log.e("TTDialogExit", "onSplashLoadFail: " + error.getMsg());
                    }

                    //开屏广告展示失败回调
                    @Override
                    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                        Log.e("TTDialogExit", "onSplashRenderFail: " + error.getMsg());
                    }

                }, 3000); //超时时间3000毫秒
            }
            else {
                //获取屏幕SIZE
                int boxSize = (int) Math.ceil(dm.widthPixels * 0.6);
                // A square icon box: with widthPixels 1080, the box is ceil(648.0)=648 and the
                // padding on each side is ceil(162.0)=162, leaving 324 for the icon.
                int padding = (int) Math.ceil(dm.widthPixels * 0.15);
                ImageView view = new ImageView(context);
                String packageName = context.getApplicationContext().getPackageName();
                // getIdentifier returns 0 when no such mipmap exists; the icon is then left blank
                // instead of failing.
                int appRes = context.getResources().getIdentifier("ic_launcher", "mipmap", packageName);
                if(appRes!=0)
                    view.setImageResource(appRes);
                view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // FIT_XY stretches the icon to fill the padded square.
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                container.addView(view);
                RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(boxSize, boxSize);
                container.setLayoutParams(containerParam);
                container.setPadding(padding, padding, padding, padding);
                RelativeLayout.LayoutParams adParam = (RelativeLayout.LayoutParams)window.findViewById(R.id.exit_dialog_view).getLayoutParams();
                adParam.width = boxSize;
            }

            // Order matters: the dialog closes first, then the activity finishes, then the exit
            // action runs.
            window.findViewById(R.id.button_positive).setOnClickListener( v -> {
                dialog.cancel();
                context.finish();
                if (null != exit)
                    exit.run();
            });
            // cancel() also fires the dismiss listener when the ad path set one, clearing
            // MISC.adShowing.
            window.findViewById(R.id.button_negative).setOnClickListener( v -> dialog.cancel());
        }

    }
}
