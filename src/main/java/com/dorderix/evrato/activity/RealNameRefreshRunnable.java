/*
 * Runnable that passes the account screen and an activity to
 * AccountManagerActivity.refreshLoginLabelOnUiThread and touches no view itself; the refresh work
 * is all in that method.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;

/** After the profile reloads: refresh the account screen's login label. */
public class RealNameRefreshRunnable implements Runnable {
    public final AccountManagerActivity owner;
    public final Activity activity;

    public RealNameRefreshRunnable(AccountManagerActivity owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        AccountManagerActivity.refreshLoginLabelOnUiThread(owner, activity);
    }
}
