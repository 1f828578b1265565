package com.callenia.fasting.tracker.utils;

import android.app.Application;

import com.callenia.fasting.tracker.dailyAlarm.AlarmUtil;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // start the daily reminder cycle: 24 h from now AlarmReceiver gets 1124 and goes on from there
        AlarmUtil.remind24(this);
    }
}
