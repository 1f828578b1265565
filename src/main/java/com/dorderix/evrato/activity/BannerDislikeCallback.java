package com.dorderix.evrato.activity;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class BannerDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final Activity activity;

    public BannerDislikeCallback(Activity activity) {
        this.activity = activity;
    }

    @Override // com.bytedance.sdk.openadsdk.TTAdDislike.DislikeInteractionCallback
    public void onSelected(int i, String str, boolean z) {
        Log.d("TTBannerClass", "onSelected: " + str);
        TTBannerClass.destroy(this.activity);
    }

    @Override // com.bytedance.sdk.openadsdk.TTAdDislike.DislikeInteractionCallback
    public void onCancel() {
        Log.d("TTBannerClass", "onCancel: ");
    }

    @Override // com.bytedance.sdk.openadsdk.TTAdDislike.DislikeInteractionCallback
    public void onShow() {
        Log.d("TTBannerClass", "onShow: ");
    }
}
