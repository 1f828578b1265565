/*
 * Receives app-download events from the ad SDK and only writes a debug log line for each, tagged
 * TTRewardClass; it keeps no state.
 */
package com.dorderix.evrato.activity;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * None of the methods read their byte counts, file name or app name, so registering this listener
 * has no effect beyond log output.
 */
public class RewardDownloadListener implements TTAppDownloadListener {
  @Override
      public void onIdle() {
        Log.d("TTRewardClass", "onIdle: ");
      }

      @Override
      public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d("TTRewardClass", "onDownloadActive: ");
      }

      @Override
      public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d("TTRewardClass", "onDownloadPaused: ");
      }

      @Override
      public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d("TTRewardClass", "onDownloadFailed: ");
      }

      @Override
      public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Log.d("TTRewardClass", "onDownloadFinished: ");
      }

      @Override
      public void onInstalled(String fileName, String appName) {
        Log.d("TTRewardClass", "onInstalled: ");
      }
    }
