/*
 * Runnable that shows the user agreement dialog on the stored activity; it builds an AlertDialog,
 * so it must run on the UI thread.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;

import com.dorderix.evrato.utils.MISC;

public class UserAgreementRunnable implements Runnable {
    public final Activity activity;

    public UserAgreementRunnable(PolicyDialog policyDialog, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MISC.showUserAgreement(this.activity);
    }
}
