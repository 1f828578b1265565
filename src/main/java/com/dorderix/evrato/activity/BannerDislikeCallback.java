/*
 * Reacts to the banner's dislike menu: picking a reason destroys the banner shown on the stored
 * activity, while cancelling or showing the menu only logs.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class BannerDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final Activity activity;

    public BannerDislikeCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        Log.d("TTBannerClass", "onSelected: " + value);
        // The position and enforce flags are ignored, so any reason removes the banner.
        TTBannerClass.destroy(this.activity);
    }

    @Override
    public void onCancel() {
        Log.d("TTBannerClass", "onCancel: ");
    }

    @Override
    public void onShow() {
        Log.d("TTBannerClass", "onShow: ");
    }
}
