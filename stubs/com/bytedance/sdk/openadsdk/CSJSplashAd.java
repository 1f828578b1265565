// Stand-in for the CSJ (Pangle) ad SDK's CSJSplashAd: a plain blue "广告" view; a tap on it clicks and closes the ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    /** The close type reported after a tap on the ad. */
    static final int CLOSE_TYPE_CLICK = 1;

    private final String codeId;
    private final View view;
    private SplashAdListener listener;
    /**
     * Stored but never called in this stub, since its ads download nothing; the real SDK reports
     * app-download progress through this listener.
     */
    private TTAppDownloadListener downloadListener;
    private boolean showReported;
    private boolean closed;

    CSJSplashAd(Context context, String codeId) {
        this.codeId = codeId;
        this.view = StandInAds.makeView(context, StandInAds.COLOUR_SPLASH);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashAdListener l = listener;
                if (!closed && l != null) {
                    closed = true;
                    l.onSplashAdClick(CSJSplashAd.this);
                    l.onSplashAdClose(CSJSplashAd.this, CLOSE_TYPE_CLICK);
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                reportShowWhenReady();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void showSplashView(ViewGroup container) {
        StandInAds.detach(view);
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        reportShowWhenReady();
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
        reportShowWhenReady();
    }

    /**
     * Always the no-download type here, whatever the ad; the real SDK reports the interaction type
     * of the ad it served.
     */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_NO_DOWNLOAD;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return StandInAds.mediaExtraInfo(codeId);
    }

    /**
     * onSplashAdShow comes once, posted, after the view is in a container and a listener is
     * set, whichever happens last.
     */
    private void reportShowWhenReady() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                SplashAdListener l = listener;
                if (!showReported && l != null && view.getParent() != null) {
                    showReported = true;
                    l.onSplashAdShow(CSJSplashAd.this);
                }
            }
        });
    }
}
