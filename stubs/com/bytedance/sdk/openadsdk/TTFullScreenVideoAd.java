// Stand-in for the CSJ (Pangle) ad SDK's TTFullScreenVideoAd: a plain grey "广告" view over the activity; a tap closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Map;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final String codeId;
    private final View view;
    private FullScreenVideoAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private boolean shown;
    private boolean closed;

    TTFullScreenVideoAd(Context context, String codeId) {
        this.codeId = codeId;
        // No video plays in this stub, so onVideoComplete and onSkippedVideo are never called and
        // a tap simply closes the ad; the real SDK plays a video and reports its end or skip.
        this.view = StandInAds.makeView(context, StandInAds.COLOUR_FULL_SCREEN_VIDEO);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closed) {
                    return;
                }
                closed = true;
                FullScreenVideoAdInteractionListener l = listener;
                if (l != null) {
                    l.onAdVideoBarClick();
                }
                StandInAds.detach(view);
                if (l != null) {
                    l.onAdClose();
                }
            }
        });
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /** Shows the ad once; later calls do nothing. */
    public void showFullScreenVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        StandInAds.showOver(activity, view);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public Map<String, Object> getMediaExtraInfo() {
        return StandInAds.mediaExtraInfo(codeId);
    }
}
