package com.dorderix.evrato.activity;

import android.app.Activity;

/** The same refresh after a login from the account screen. */
public class LoginRefreshRunnable extends RealNameRefreshRunnable {
    public LoginRefreshRunnable(AccountManagerActivity owner, Activity activity) {
        super(owner, activity);
    }
}
