/*
 * Agree button handler of the policy dialog: it logs, dismisses the dialog, then hands the stored
 * activity to the agree action.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class PolicyAgreeClickListener implements View.OnClickListener {
    public final PolicyDialog owner;
    public final PolicyDialog.DialogAction action;
    public final Activity activity;

    public PolicyAgreeClickListener(PolicyDialog policyDialog, PolicyDialog.DialogAction dialogAction, Activity activity) {
        this.owner = policyDialog;
        this.action = dialogAction;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.d("PolicySpalsh", "onClick: agree");
        this.owner.dialog.dismiss();
        // The action gets the activity captured at construction, not the clicked view's context.
        this.action.perform(this.activity);
    }
}
