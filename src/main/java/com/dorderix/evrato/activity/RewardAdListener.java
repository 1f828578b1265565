/*
 * Logs every reward video event under one tag; of the callbacks, only onAdClose and onRewardVerify
 * do more than log.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Reward video listener. Closing the ad releases the activity through finishRewardAd.
 */
public class RewardAdListener implements TTRewardVideoAd.RewardAdInteractionListener {
  /**
   * The activity must be the one finishRewardAd is to act on when the ad closes; rewardCallback
   * may be null.
   */
  public RewardAdListener(Activity activity, Runnable rewardCallback) {
    this.activity = activity;
    this.rewardCallback = rewardCallback;
  }

  public final Activity activity;
  public final Runnable rewardCallback;

  @Override
        public void onAdShow() {
            Log.d("TTRewardClass", "onAdShow: ");
        }
        
        @Override
        public void onAdVideoBarClick() {
            Log.d("TTRewardClass", "onAdVideoBarClick: ");
        }
        
        @Override
        public void onAdClose() {
            Log.d("TTRewardClass", "onAdClose: ");
            // Nothing here checks verification or completion; every close calls finishRewardAd.
            TTRewardClass.finishRewardAd(activity);
        }
        
        @Override
        public void onVideoComplete() {
            Log.d("TTRewardClass", "onVideoComplete: ");
        }

        @Override
        public void onVideoError() {
            // A playback error only logs; it neither closes the ad nor runs the callback.
            Log.d("TTRewardClass", "onVideoError: ");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
          // errorCode and errorMsg are not logged, so a failed verification shows only as valid:
          // false in the log.
          Log.d("TTRewardClass",
                  "onRewardVerify: " + "valid: " + rewardVerify + " count: " + rewardAmount + " name: " + rewardName);
                    // rewardCallback runs only when the reward is verified. A null callback means
                    // no reward action.
                    if(rewardVerify && null != rewardCallback)
                        rewardCallback.run();
        }
        
        @Override
        public void onSkippedVideo() {
            // Skipping only logs here.
            Log.d("TTRewardClass", "onSkippedVideo: ");
        }

        /**
         * Left empty, so rewards are handled only in onRewardVerify.
         */
        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

        }
    }
