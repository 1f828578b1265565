/*
 * Runnable that opens the privacy policy dialog on the stored activity; as it builds an
 * AlertDialog, it must run on the UI thread.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;

import com.dorderix.evrato.utils.MISC;

public class PrivacyPolicyRunnable implements Runnable {
    public final Activity activity;

    public PrivacyPolicyRunnable(PolicyDialog policyDialog, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MISC.showPrivacyPolicy(this.activity);
    }
}
