/*
 * Binds a mobile number to the logged-in account by posting the number and SMS code with the
 * stored token, and tells the outcome in a toast.
 */
package com.dorderix.evrato.utils;

import android.app.Activity;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class BindMobileRunnable implements Runnable {
    public final String mobile;
    public final String smsCode;
    public final Activity activity;

    public BindMobileRunnable(String mobile, String smsCode, Activity activity) {
        this.mobile = mobile;
        this.smsCode = smsCode;
        this.activity = activity;
    }

    @Override
    public void run() {
        // A blocking network call, so run must happen on a worker thread; showToast posts each
        // toast to the UI thread.
        final String res = PayUtils.postRequest(
                "https://api.backend.example/user/bind_mobile",
                PayUtils.buildParams(mobile, smsCode, false, ""),
                PayUtils.getHeaders(activity)
        );
        // null covers both no connection and a non-200 HTTP answer, and both are told as a network
        // problem.
        if (res == null) {
            PayUtils.showToast(activity, "请检测网络连接", Toast.LENGTH_SHORT);
            return;
        }
        try {
            final JSONObject resObj = new JSONObject(res);
            final String status = resObj.optString("status");
            final String message = resObj.optString("message");
            // status is compared as text, so a numeric 200 in the answer, read by optString as
            // "200", also counts.
            if (status.equals("200")) {
                PayUtils.showToast(activity, "实名认证成功", Toast.LENGTH_SHORT);
            } else if (!message.isEmpty()) {
                PayUtils.showToast(activity, message, Toast.LENGTH_SHORT);
            } else {
                PayUtils.showToast(activity, "绑定失败, 错误码: " + status, Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
