// Stand-in for the CSJ (Pangle) ad SDK's TTRewardVideoAd: a plain green "广告" view over the activity; a tap grants the reward and closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.Map;

/**
 * Replaces Pangle's video with a local view: showRewardVideoAd adds it once, and one tap fires the
 * click, completion, reward-verify and reward-arrived callbacks, detaches the view, then fires
 * close; the download listener is never called.
 */
public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    private final String codeId;
    private final View view;
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private boolean shown;
    private boolean closed;

    TTRewardVideoAd(Context context, String codeId) {
        this.codeId = codeId;
        this.view = StandInAds.makeView(context, StandInAds.COLOUR_REWARD_VIDEO);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closed) {
                    return;
                }
                closed = true;
                RewardAdInteractionListener l = listener;
                if (l != null) {
                    l.onAdVideoBarClick();
                    l.onVideoComplete();
                    l.onRewardVerify(true, 1, "reward", 0, "");
                    l.onRewardArrived(true, 0, new Bundle());
                }
                StandInAds.detach(view);
                if (l != null) {
                    l.onAdClose();
                }
            }
        });
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /** Shows the ad once; later calls do nothing. */
    public void showRewardVideoAd(Activity activity) {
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
