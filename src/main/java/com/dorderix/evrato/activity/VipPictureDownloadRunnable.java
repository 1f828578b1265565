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

    @Override // java.lang.Runnable
    public void run() {
        int lastIndex;
        Activity activity = this.activity;
        String jsonConfig = PayUtils.getPreference(activity, "evrato.payconfig", "");
        if (!jsonConfig.isEmpty()) {
            try {
                JSONObject config = new JSONObject(jsonConfig);
                String[] pics = {"pic_vipicon", "pic_vipbanner", "pic_viprights"};
                for (int i = 0; i < pics.length; i++) {
                    String pn = pics[i];
                    String url = config.optString(pn);
                    String currentUrl = (String) PayUtils.getPreference(activity, "evrato." + pn, "");
                    if (!currentUrl.equals(url)) {
                        if (url.lastIndexOf(".") == -1) {
                            lastIndex = -1;
                        } else {
                            lastIndex = url.lastIndexOf(".");
                        }
                        PayUtils.downloadFile(this.activity, url, pn + (lastIndex != -1 ? url.substring(lastIndex) : ""), new PictureSavedCallback(this.activity, "evrato." + pn, url));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
