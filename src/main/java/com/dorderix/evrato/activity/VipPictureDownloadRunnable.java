/*
 * Compares each VIP picture url in the stored pay config with the url saved under evrato. plus the
 * picture key, and downloads the picture through PayUtils.downloadFile only where they differ,
 * giving PictureSavedCallback that key and url.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;

import com.dorderix.evrato.utils.PayUtils;
import com.dorderix.evrato.utils.PictureSavedCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class VipPictureDownloadRunnable implements Runnable {
    public final Activity activity;

    public VipPictureDownloadRunnable(StartActivity startActivity, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String jsonConfig = PayUtils.getPreference(activity, "evrato.payconfig", "");
        // With no stored pay config there is nothing to compare, so no download starts.
        if (!jsonConfig.isEmpty()) {
            try {
                JSONObject config = new JSONObject(jsonConfig);
                String[] pics = {"pic_vipicon", "pic_vipbanner", "pic_viprights"};
                for (int i = 0; i < pics.length; i++) {
                    String pn = pics[i];
                    String url = config.optString(pn);
                    String currentUrl = PayUtils.getPreference(activity, "evrato." + pn, "");
                    // A key missing from the config gives an empty url, which equals the default
                    // of a never-saved key, so it is skipped.
                    if (!currentUrl.equals(url)) {
                        // The file keeps the url's extension: a url ending in a.png saves as
                        // pic_vipicon.png; with no dot the bare key is used, which updateImageView
                        // also matches.
                        int lastIndex = url.lastIndexOf(".");
                        PayUtils.downloadFile(this.activity, url, pn + (lastIndex != -1 ? url.substring(lastIndex) : ""), new PictureSavedCallback(this.activity, "evrato." + pn, url));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
