package com.dorderix.evrato.activity;

import android.app.Activity;

/** The same refresh after a login from the account screen. */
public class AccountManagerActivityClosure6x1x1 extends AccountManagerActivityClosure3x1x1 {
    public AccountManagerActivityClosure6x1x1(AccountManagerActivity owner, Activity activity) {
        super(owner, activity);
    }
}
