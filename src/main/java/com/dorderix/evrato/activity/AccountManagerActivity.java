/*
 * Runs the account screen and keeps its login label in step with the "evrato.profile" value from
 * PayUtils.getPreference, where an empty value means logged out. onCreate wires every button. The
 * real-name and delete handlers check that value first. The login handler instead reads the label
 * text itself to choose between opening LoginDialog and logging out. Results that arrive in
 * callbacks come back through refreshLoginLabelOnUiThread, which runs refreshLoginLabel on the
 * main thread.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dorderix.evrato.R;
import com.dorderix.evrato.utils.PayUtils;
import com.dorderix.evrato.utils.DeleteAccountRunnable;


public class AccountManagerActivity extends Activity {

    public static final int DEFAULT_STATE = 0x0;

    /**
     * Calls refreshLoginLabel directly when already on the main looper, and otherwise posts it
     * with activity.runOnUiThread, so callers on any thread can use it while views are touched
     * only on the main thread.
     */
    public static void refreshLoginLabelOnUiThread(final AccountManagerActivity owner, final Activity activity) {
        if ( Looper.myLooper() == Looper.getMainLooper() ){
            owner.refreshLoginLabel(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    owner.refreshLoginLabel(activity);
                }
            });
        }
    }
    /**
     * The label is found in owner's own views, and activity only supplies the preference context.
     * The two strings set here must match the comparison in the account_login click handler, which
     * treats the text as the login state.
     */
    public final void refreshLoginLabel(Activity activity){
        if (!PayUtils.getPreference(activity,"evrato.profile","").isEmpty()){
            ((TextView) findViewById(R.id.account_login)).setText(R.string.account_log_out);
        } else {
            ((TextView) findViewById(R.id.account_login)).setText(R.string.account_log_in);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        findViewById(R.id.account_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        final Activity activity = this;
        findViewById(R.id.account_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, AccountActivity.class));
            }
        });

        findViewById(R.id.account_realname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String profile = PayUtils.getPreference(activity,"evrato.profile","");
                if (profile.isEmpty()){
                    PayUtils.showToast(activity, "请先登录，才能实名认证！", Toast.LENGTH_SHORT);
                } else {
                    // Handed to LoginDialog.show as its callback; when run, it refreshes the
                    // profile with RealNameRefreshRunnable as the follow-up.
                    final Runnable onVerified = new Runnable() {
                        @Override
                        public void run() {
                            PayUtils.refreshProfile(activity, new RealNameRefreshRunnable(AccountManagerActivity.this, activity));
                        }
                    };

                    LoginDialog.getInstance().show(activity,true,onVerified);
                }

            }
        });


        findViewById(R.id.account_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String profile = PayUtils.getPreference(activity,"evrato.profile","");
                if (profile.isEmpty()){
                    PayUtils.showToast(activity, "请先登录账号", Toast.LENGTH_SHORT);
                    return;
                }

                // lazily create the shared ConfirmDialog
                if (ConfirmDialog.singleton == null) {
                    // The second null test inside the lock stops two threads that both saw null
                    // from each creating an instance, and the volatile field publishes the
                    // finished object.
                    synchronized (ConfirmDialog.class) {
                        if (ConfirmDialog.singleton == null) {
                            ConfirmDialog.singleton = new ConfirmDialog();
                        }
                    }
                }
                ConfirmDialog confirmDialog = ConfirmDialog.singleton;
                String message = getString(R.string.account_delete_question);
                // Clears both keys and refreshes the label. It goes into DeleteAccountRunnable,
                // which is wrapped in a Thread, so it may run off the main thread; that is why it
                // uses the UI-thread helper.
                Runnable onConfirm = new Runnable() {
                    @Override
                    public void run() {
                        PayUtils.putPreference(activity, "evrato.token", "");
                        PayUtils.putPreference(activity, "evrato.profile", "");
                        refreshLoginLabelOnUiThread(AccountManagerActivity.this, activity);
                    }
                };
                // Only created here, not started; it goes to ConfirmOkClickListener together with
                // the dialog holder.
                Thread logoffThread = new Thread(new DeleteAccountRunnable(activity, onConfirm));
                // Each click replaces the singleton's previous AlertDialog, so the singleton
                // refers to the latest confirmation.
                confirmDialog.dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Widget_Evrato_dialog)).create();
                confirmDialog.dialog.setCanceledOnTouchOutside(true);
                confirmDialog.dialog.setCancelable(true);
                // show() comes before setContentView because AlertDialog installs its own layout
                // when first shown, which would replace content set earlier.
                confirmDialog.dialog.show();
                Window window = confirmDialog.dialog.getWindow();
                if (window != null) {
                    window.setContentView(R.layout.confirm_dialog);
                    window.setGravity(Gravity.CENTER);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    ((TextView) window.findViewById(R.id.confirm_message)).setText(message);
                    window.findViewById(R.id.confirm_ok).setOnClickListener(new ConfirmOkClickListener(confirmDialog, logoffThread));
                    window.findViewById(R.id.confirm_cancel).setOnClickListener(new ConfirmCancelClickListener(confirmDialog, null));
                    window.findViewById(R.id.confirm_close).setOnClickListener(new ConfirmCloseClickListener(confirmDialog, null));
                }

            }
        });

        // The thread that runs this callback is not fixed here, so the label update goes through
        // the UI-thread helper.
        PayUtils.refreshProfile(this, new Runnable() {
            @Override
            public void run() {
                refreshLoginLabelOnUiThread(AccountManagerActivity.this, activity);
            }
        });




        findViewById(R.id.account_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView accountLogin = (TextView) v;
                if (accountLogin.getText().equals( getString(R.string.account_log_in) )){
                    LoginDialog.getInstance().show(activity, false, new Runnable() {
                        @Override
                        public void run() {
                            PayUtils.refreshProfile(activity, new LoginRefreshRunnable(AccountManagerActivity.this, activity));
                        }
                    });
                } else {
                    // Clicks arrive on the main thread, so the helper updates the label at once
                    // after both keys are cleared.
                    PayUtils.putPreference(activity, "evrato.token", "");
                    PayUtils.putPreference(activity, "evrato.profile", "");
                    refreshLoginLabelOnUiThread(AccountManagerActivity.this, activity);
                    PayUtils.showToast(activity, "退出登录", Toast.LENGTH_SHORT);
                }

            }
        });

    }

}
