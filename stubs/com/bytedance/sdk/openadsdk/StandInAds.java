// Stand-in helper for the CSJ (Pangle) ad SDK: builds the plain solid-colour ad views and posts to the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

final class StandInAds {
    static final int ERROR_NOT_INITIALISED = 40001;
    static final int ERROR_EMPTY_CODE_ID = 40002;

    static final int COLOUR_SPLASH = 0xFF1E88E5;
    static final int COLOUR_FULL_SCREEN_VIDEO = 0xFF424242;
    static final int COLOUR_REWARD_VIDEO = 0xFF43A047;
    static final int COLOUR_BANNER = 0xFFFB8C00;
    static final int COLOUR_INTERACTION = 0xFF8E24AA;

    private StandInAds() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A solid-colour box with the word "广告" in the middle. */
    static FrameLayout makeView(Context context, int colour) {
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(colour);
        box.setClickable(true);
        box.setContentDescription("广告");
        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        box.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return box;
    }

    /** Puts the view over the whole activity. */
    static void showOver(Activity activity, View view) {
        detach(view);
        activity.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    static Map<String, Object> mediaExtraInfo(String codeId) {
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("tag_id", codeId);
        return info;
    }

    /** The error to answer instead of loading, or null when the load may go ahead. */
    static CSJAdError checkLoad(AdSlot slot) {
        if (!TTAdSdk.isInitSuccess()) {
            return new CSJAdError(ERROR_NOT_INITIALISED, "TTAdSdk is not initialised");
        }
        if (slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
            return new CSJAdError(ERROR_EMPTY_CODE_ID, "code id is empty");
        }
        return null;
    }
}
