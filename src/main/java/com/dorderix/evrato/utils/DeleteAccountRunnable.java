/*
 * Asks the backend, with the stored token and an empty body, to delete the account, and on success
 * runs the callback and marks the login as gone.
 */
package com.dorderix.evrato.utils;

import android.app.Activity;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAccountRunnable implements Runnable {
    public final Activity activity;
    public final Runnable callback;

    public DeleteAccountRunnable(Activity activity, Runnable callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Blocks on the network, so run belongs on a worker thread.
        final String res = PayUtils.postRequest(
                "https://api.backend.example/user/delete",
                "",
                PayUtils.getHeaders(activity)
        );
        // A failed connection or a non-200 HTTP answer returns here without running the callback.
        if (res == null) {
            PayUtils.showToast(activity, "请检测网络连接", Toast.LENGTH_SHORT);
            return;
        }
        try {
            final JSONObject resObj = new JSONObject(res);
            final String status = resObj.optString("status");
            final String message = resObj.optString("message");
            if (status.equals("200")) {
                // The callback is optional and runs on the thread that called run, before the
                // toast and before evrato.loginSucceed is set to false.
                if (callback != null) {
                    callback.run();
                }
                PayUtils.showToast(activity, "您的账户已经注销成功", Toast.LENGTH_SHORT);
                PayUtils.putPreference(activity, "evrato.loginSucceed", Boolean.FALSE);
            } else if (!message.isEmpty()) {
                PayUtils.showToast(activity, message, Toast.LENGTH_SHORT);
            } else {
                PayUtils.showToast(activity, "账号注销失败，错误码: " + status, Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
