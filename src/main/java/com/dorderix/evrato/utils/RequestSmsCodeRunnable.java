/*
 * Asks the backend to send a verification SMS to the given mobile number and runs the caller's
 * callback once the backend accepts. A rejected request ends with a toast instead, and the
 * callback does not run. Each run is a single blocking request.
 */
package com.dorderix.evrato.utils;

import android.app.Activity;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSmsCodeRunnable implements Runnable {
    public final String mobile;
    public final Activity activity;
    public final Runnable callback;

    @Override
    public void run() {
        final String res = PayUtils.postRequest(
                "https://api.backend.example/common/get_sms",
                String.format("mobile=%s", mobile),
                PayUtils.getHeaders(activity)
        );
        if (res == null) {
            PayUtils.showToast(activity, "请检测网络连接", Toast.LENGTH_SHORT);
            return;
        }
        try {
            final JSONObject resObj = new JSONObject(res);
            final String status = resObj.optString("status");
            final String message = resObj.optString("message");
            // Success needs status "200" and, when a data object is present, sms_status "1". A
            // missing data object counts as success, so {"status":"200"} still runs the callback.
            if (status.equals("200")) {
                final JSONObject data = resObj.optJSONObject("data");
                if (data != null) {
                    final String sms_status = data.optString("sms_status");
                    final boolean ok = sms_status.equals("1");
                    if (!ok) {
                        PayUtils.showToast(activity, "请求失败，请稍后再试", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                // callback may be null; then a successful request has no further effect.
                if (callback != null) {
                    callback.run();
                }
            } else if (!message.isEmpty()) {
                PayUtils.showToast(activity, message, Toast.LENGTH_SHORT);
            } else {
                PayUtils.showToast(activity, "获取验证码失败，错误码: " + status, Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            // A malformed body is only logged; neither the callback nor a toast runs.
            e.printStackTrace();
        }
    }

    public RequestSmsCodeRunnable(String mobile, Activity activity, Runnable callback) {
        this.mobile = mobile;
        this.activity = activity;
        this.callback = callback;
    }
}
