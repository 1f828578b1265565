package com.dorderix.evrato.activity;

import android.app.Activity;
import android.app.AlertDialog;

public class PolicyDialog {

  public AlertDialog dialog;
  public static volatile PolicyDialog instance;

  public interface DialogAction {
    void perform(Activity activity);
  }
}
