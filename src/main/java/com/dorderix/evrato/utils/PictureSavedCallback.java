package com.dorderix.evrato.utils;

import android.app.Activity;

/** downloadFile callback: once the picture is saved, its url is recorded under prefKey. */
public class PictureSavedCallback implements PayUtils.RunnableObject {
    public final Activity activity;
    public final String prefKey;
    public final String url;

    public PictureSavedCallback(Activity activity, String prefKey, String url) {
        this.activity = activity;
        this.prefKey = prefKey;
        this.url = url;
    }

    @Override
    public void run(Object savedFile) {
        if (savedFile != null) {
            PayUtils.putPreference(activity, prefKey, url);
        }
    }
}
