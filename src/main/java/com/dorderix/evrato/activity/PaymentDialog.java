/*
 * Shows a payment confirmation dialog from one shared PaymentDialog instance. show() fills the
 * title from the VIP name and a price given in hundredths. The pay button starts
 * PlaceOrderRunnable on a new thread with the "wechat" channel. A "time#price" record in the
 * evrato.last_order preference blocks paying the same price again within MISC.orderRepeatInterval
 * milliseconds.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorderix.evrato.R;
import com.dorderix.evrato.utils.MISC;
import com.dorderix.evrato.utils.PayUtils;
import com.dorderix.evrato.utils.PlaceOrderRunnable;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class PaymentDialog {
    public AlertDialog dialog;
    public static volatile PaymentDialog instance;
    public static IWXAPI wxApi;

    public PaymentDialog() {
    }

    public static PaymentDialog getInstance() {
        if (instance == null) {
            synchronized (PaymentDialog.class) {
                if (instance == null) {
                    instance = new PaymentDialog();
                }
            }
        }
        return instance;
    }

    public void show(Activity activity, String vipName, int vipPrice, String vipNo) {
        this.dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Widget_Evrato_dialog)).create();
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setCancelable(true);
        this.dialog.show();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.layout_payment);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.findViewById(R.id.payment_close).setOnClickListener(v -> {
                dialog.dismiss();
            });
            TextView textView = window.findViewById(R.id.title_confirm);
            // vipPrice is in hundredths and is passed as an integer part and a remainder: 1990
            // gives 19 and 90, and 1905 gives 19 and 5. How they print depends on the
            // payment_confirm string.
            String text = String.format(activity.getString(R.string.payment_confirm), vipName, vipPrice / 100, vipPrice % 100);
            textView.setText(text);
            window.findViewById(R.id.enter_pay).setOnClickListener(v -> {
                String lastOrder = PayUtils.getPreference(activity, "evrato.last_order", "");
                // An empty or single-field record splits into fewer than two parts and leaves
                // isReorder true. A stored record must be millis, then #, then price.
                String[] olist = lastOrder.split("#");
                boolean isReorder = true;
                Long curTime = System.currentTimeMillis();
                if (olist.length >= 2) {
                    // For example, a record made 10000 ms ago for price 1990 blocks another 1990
                    // order if orderRepeatInterval is larger than 10000. A different price always
                    // goes through.
                    Long orderTime = Long.parseLong(olist[0]);
                    int orderPrice = Integer.parseInt(olist[1]);
                    // 同一价格的订单在间隔时间内不允许重复支付
                    isReorder = !(curTime - orderTime < MISC.orderRepeatInterval && vipPrice == orderPrice);
                }
                if (isReorder) {
                    RadioGroup radioGroup = window.findViewById(R.id.radio_group);
                    radioGroup.getCheckedRadioButtonId();
                    new Thread(new PlaceOrderRunnable(vipNo, "wechat", activity)).start();
                    // The record is written when the order thread starts, not when payment
                    // completes, so any attempt starts the interval.
                    PayUtils.putPreference(activity, "evrato.last_order", curTime + "#" +  vipPrice);
                } else {
                    PayUtils.showToast(activity, "频繁支付同一订单，请稍后再试", Toast.LENGTH_SHORT);
                }
            });
        }
    }
}
