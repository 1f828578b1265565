/*
 * Holds a dialog reference and a shared instance slot, with no behaviour.
 */
package com.dorderix.evrato.activity;

import android.app.AlertDialog;

public class PaymentSucceedDialog {
  public AlertDialog dialog;
  public static volatile PaymentSucceedDialog instance;
}
