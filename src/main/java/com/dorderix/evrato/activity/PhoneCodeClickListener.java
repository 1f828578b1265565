/*
 * Click handler for the send-code button. If PayUtils.isValidPhone accepts the typed number, it
 * runs RequestSmsCodeRunnable on a new thread with a SendCodeCallback that holds this listener and
 * the clicked view. Otherwise it shows an error toast.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorderix.evrato.utils.PayUtils;
import com.dorderix.evrato.utils.RequestSmsCodeRunnable;

public class PhoneCodeClickListener implements View.OnClickListener {
    public final LoginDialog loginDialog;
    public final EditText phoneInput;
    public final Activity activity;

    public PhoneCodeClickListener(LoginDialog loginDialog, EditText phoneInput, Activity activity) {
        this.loginDialog = loginDialog;
        this.phoneInput = phoneInput;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String phoneNumber = phoneInput.getText().toString();
        if (PayUtils.isValidPhone(phoneNumber)) {
            // The clicked view is passed on because SendCodeCallback casts it to Button to run the
            // countdown. This listener must therefore be attached to a Button.
            new Thread(new RequestSmsCodeRunnable(phoneNumber, activity, new SendCodeCallback(this, v))).start();
        } else {
            Toast.makeText(activity, "\u8f93\u5165\u7684\u624b\u673a\u53f7\u7801\u4e0d\u7b26\u5408\u89c4\u5219\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_SHORT).show();
        }
    }
}
