package com.dorderix.evrato.activity;

import android.app.Activity;

import com.dorderix.evrato.utils.MISC;

public class TTRewardClass {
    /**
     * Ends a reward ad. Only StartActivity is notified, but the showing flag is cleared for any
     * caller.
     */
    public static void finishRewardAd(Activity activity) {
        if (activity != null && activity.getClass().getName().equals(StartActivity.class.getName()))
            ((StartActivity)activity).onAdFinished();
        MISC.adShowing = false;
    }

}
