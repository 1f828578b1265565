/*
 * Shows a phone-number login dialog from one shared LoginDialog instance. show() builds a fresh
 * AlertDialog, puts the login layout into its window, turns the first and last 《…》 ranges of the
 * agreement hint into clickable links, and wires the close, code, login and register buttons. The
 * code button passes the phone field to PhoneCodeClickListener, which requests an SMS code and
 * starts a countdown. Login either binds the number on a background thread or calls
 * PayUtils.login. On that callback it runs onSuccess, dismisses the dialog and records a
 * successful login, and that record later makes the register button visible.
 */
package com.dorderix.evrato.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorderix.evrato.R;
import com.dorderix.evrato.utils.MISC;
import com.dorderix.evrato.utils.PayUtils;
import com.dorderix.evrato.utils.BindMobileRunnable;

public class LoginDialog {
    /**
     * This field is replaced on every show(). The button lambdas read it when clicked, so they
     * dismiss whichever dialog was created last.
     */
    public AlertDialog dialog;
    public static volatile LoginDialog instance;

    public LoginDialog() {
    }

    /**
     * Lazily creates the shared instance with double-checked locking. The volatile field makes the
     * fully built object visible to other threads.
     */
    public static LoginDialog getInstance() {
        if (instance == null) {
            synchronized (LoginDialog.class) {
                if (instance == null) {
                    instance = new LoginDialog();
                }
            }
        }
        return instance;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void show(Activity activity, boolean isNormalLogin, Runnable onSuccess) {
        this.dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Widget_Evrato_dialog)).create();
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setCancelable(true);
        // setContentView runs after show() so that it replaces the content AlertDialog installs
        // when it is shown.
        this.dialog.show();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.layout_login);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // AlertDialog can block the soft keyboard when its original content has no text
            // fields. Clearing these flags lets the phone and code fields take input, and the next
            // line asks for the keyboard to open.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            // In normal-login mode, registration is hidden and the login button is relabelled. The
            // check at the end of show() may make the register button visible again.
            if (isNormalLogin) {
                // 隐藏注册按钮
                View register_button = window.findViewById(R.id.register_button);
                register_button.setVisibility(View.GONE);

                // 更换登录按钮的文字
                Button login_button= window.findViewById(R.id.login_button);
                login_button.setText(R.string.account_login);
            }

            CheckBox cb_agreed = window.findViewById(R.id.cb_userAgreement);
            TextView tv_userAgreement = window.findViewById(R.id.tv_userAgreement);
            Runnable action_privacy = () -> MISC.showPrivacyPolicy(activity);
            Runnable action_agreement = () -> MISC.showUserAgreement(activity);
            String text = activity.getString(R.string.agree_hint);
            SpannableStringBuilder textBuilder = new SpannableStringBuilder(text);
            // agree_hint must contain 《 and 》. The first pair, with both brackets included through
            // end1 + 1, becomes the privacy link, and the last pair becomes the agreement link.
            // With only one pair, both spans cover the same text.
            int start1 = text.indexOf("《"), end1 = text.indexOf("》");
            textBuilder.setSpan(new PrivacyPolicySpan(this, action_privacy), start1, end1 + 1, 0);
            int start2 = text.lastIndexOf("《"), end2 = text.lastIndexOf("》");
            textBuilder.setSpan(new UserAgreementSpan(this, action_agreement), start2, end2 + 1, 0);
            tv_userAgreement.setText(textBuilder, TextView.BufferType.SPANNABLE);
            // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick
            // handlers.
            tv_userAgreement.setMovementMethod(LinkMovementMethod.getInstance());

            EditText phoneInput = window.findViewById(R.id.login_phone);
            EditText codeInput = window.findViewById(R.id.login_code);
            window.findViewById(R.id.about_quit).setOnClickListener(v -> {
                dialog.dismiss();
            });
            window.findViewById(R.id.phone_code).setOnClickListener(new PhoneCodeClickListener(this, phoneInput, activity));
            window.findViewById(R.id.login_button).setOnClickListener((View v) -> {
                // The checks run in order: agreement box, phone format via PayUtils.isValidPhone,
                // then a non-empty code. Only the first failing check shows its toast.
                String phoneNumber = phoneInput.getText().toString(), verifyCode = codeInput.getText().toString();
                if (!cb_agreed.isChecked()) {
                    Toast.makeText(activity, "\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\"\u9690\u79c1\u653f\u7b56\"\u548c\"\u7528\u6237\u534f\u8bae\"", Toast.LENGTH_SHORT).show();
                } else if (!PayUtils.isValidPhone(phoneNumber)) {
                    Toast.makeText(activity, "\u624b\u673a\u53f7\u7801\u4e0d\u7b26\u5408\u89c4\u5219", Toast.LENGTH_SHORT).show();
                } else if (verifyCode.isEmpty()) {
                    Toast.makeText(activity, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                } else {
                    if (isNormalLogin) { // 普通登录
                        // This path runs BindMobileRunnable on a new thread, and here it neither
                        // calls onSuccess nor dismisses the dialog.
                        new Thread(new BindMobileRunnable(phoneNumber, verifyCode, activity)).start();
                    } else {
                        PayUtils.login(activity, phoneNumber, verifyCode, false, new Runnable() {
                            @Override
                            public void run() {
                                if (onSuccess != null) {
                                    onSuccess.run();
                                }
                                dialog.dismiss();
                                // This preference is stored only after a successful login through
                                // PayUtils.login. It is what later makes the register button
                                // visible.
                                PayUtils.putPreference(activity, "evrato.loginSucceed", true);
                            }
                        });
                    }
                }
            });
            window.findViewById(R.id.register_button).setOnClickListener(v -> {
                if (!cb_agreed.isChecked()) {
                    Toast.makeText(activity, "\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\"\u9690\u79c1\u653f\u7b56\"\u548c\"\u7528\u6237\u534f\u8bae\"", Toast.LENGTH_SHORT).show();
                } else {
                    // Registration calls PayUtils.login with an empty phone and code and the last
                    // flag set to true. Unlike login, it does not set evrato.loginSucceed.
                    PayUtils.login(activity, "", "", true, new Runnable() {
                        @Override
                        public void run() {
                            if (onSuccess != null) {
                                onSuccess.run();
                            }
                            dialog.dismiss();
                        }
                    });
                }
            });

            // 曾经登录成功过则显示注册按钮
            if (PayUtils.getPreference(activity, "evrato.loginSucceed", false)) {
                // This runs after the isNormalLogin hiding above, so once any login has succeeded
                // the register button is visible in both modes.
                View register_button = window.findViewById(R.id.register_button);
                register_button.setVisibility(View.VISIBLE);
            }
        }
    }
}
