/*
 * Disagree button handler of the policy dialog: it logs and passes the stored activity to the
 * disagree action without dismissing the dialog, so closing it is left to the action.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class PolicyDisagreeClickListener implements View.OnClickListener {
    public final PolicyDialog.DialogAction action;
    public final Activity activity;

    public PolicyDisagreeClickListener(PolicyDialog policyDialog, PolicyDialog.DialogAction dialogAction, Activity activity) {
        this.action = dialogAction;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.d("PolicySpalsh", "onClick: disagree");
        this.action.perform(this.activity);
    }
}
