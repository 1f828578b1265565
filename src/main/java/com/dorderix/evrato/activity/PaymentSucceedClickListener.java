/*
 * OK handler of the payment-succeeded dialog; it dismisses whatever dialog the shared
 * PaymentSucceedDialog holds at click time, which PayUtils.showPaymentSucceed replaces on each
 * show.
 */
package com.dorderix.evrato.activity;

import android.view.View;

public class PaymentSucceedClickListener implements View.OnClickListener {
    public final PaymentSucceedDialog owner;

    public PaymentSucceedClickListener(PaymentSucceedDialog paymentSucceedDialog) {
        this.owner = paymentSucceedDialog;
    }

    @Override
    public void onClick(View v) {
        this.owner.dialog.dismiss();
    }
}
