package com.dorderix.evrato.activity;

import android.view.View;

public class PaymentSucceedDialog$1 implements View.OnClickListener {
    public final PaymentSucceedDialog owner;

    public PaymentSucceedDialog$1(PaymentSucceedDialog paymentSucceedDialog) {
        this.owner = paymentSucceedDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.owner.dialog.dismiss();
    }
}
