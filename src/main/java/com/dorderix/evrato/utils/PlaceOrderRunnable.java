/*
 * Places an order for a VIP level with a chosen payment kind and stores the backend's answer under
 * the "evrato.order" preference. For "wechat" it then starts the WeChat payment. Each run makes
 * one request and keeps no state between runs.
 */
package com.dorderix.evrato.utils;

import android.app.Activity;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderRunnable implements Runnable {
    public final String vipNo;
    public final String payment;
    public final Activity activity;

    public PlaceOrderRunnable(String vipNo, String payment, Activity activity) {
        this.vipNo = vipNo;
        this.payment = payment;
        this.activity = activity;
    }

    @Override
    public void run() {
        final String res = PayUtils.postRequest(
                "https://api.backend.example/order/place_order",
                String.format("vip_no=%s&payment=%s", vipNo, payment),
                PayUtils.getHeaders(activity)
        );
        // A null result means no response arrived, and the toast asks the user to check the
        // network connection.
        if (res == null) {
            PayUtils.showToast(activity, "请检测网络连接", Toast.LENGTH_SHORT);
            return;
        }
        try {
            final JSONObject resObj = new JSONObject(res);
            final String status = resObj.optString("status");
            final String message = resObj.optString("message");
            // Only status "200" yields data. Any other status stores an empty string, so the
            // preference below is cleared rather than left holding an older order. For example,
            // status "500" with no message gives data "" and the toast "请求订单失败，错误码: 500".
            final String data = status.equals("200") ? resObj.optString("data") : "";
            // Written on every parsed response, before the payment branch runs.
            PayUtils.putPreference(activity, "evrato.order", data);
            if (!data.isEmpty()) {
                // Only "wechat" leads on. "alipay" and any other value stop here after the order
                // is stored.
                if (payment.equals("wechat")) {
                    PayUtils.payByWechat(activity);
                } else if (payment.equals("alipay")) {
                    // no action for alipay here
                }
            } else if (!message.isEmpty()) {
                PayUtils.showToast(activity, message, Toast.LENGTH_SHORT);
            } else {
                PayUtils.showToast(activity, "请求订单失败，错误码: " + status, Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            // A body that does not parse is only logged, and no toast is shown.
            e.printStackTrace();
        }
    }
}
