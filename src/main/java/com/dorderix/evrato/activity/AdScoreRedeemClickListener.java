/*
 * Handles a redeem tap in the ad-score dialog by spending score to extend an expiry. The tap first
 * checks that the shared score in MISC covers the price. It then asks for confirmation in a
 * second, non-cancelable dialog. Only on confirm does it extend the expiry, deduct the price and
 * refresh the open score dialog.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.dorderix.evrato.R;
import com.dorderix.evrato.utils.MISC;

public class AdScoreRedeemClickListener implements View.OnClickListener {

    public final AdScoreDialog scoreDialog;
    public final Activity activity;
    public final AlertDialog dialog;
    /**
     * Two-slot price pair: index 0 is the amount passed to extendExpiry, index 1 is the score
     * spent and shown in the confirmation message.
     */
    public final int[] costs;

    public AdScoreRedeemClickListener(AdScoreDialog scoreDialog, int[] costs, Activity activity, AlertDialog dialog){
        this.scoreDialog = scoreDialog;
        this.costs = costs;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Allows redemption when the score exactly equals the price: with a score of 50 and a
        // price of 50, 50 - 50 = 0 passes.
        if ( MISC.adScore - costs[1] >= 0 ){

            new AlertDialog.Builder(activity)
                    .setTitle(R.string.adscore_redeem_title)
                    .setMessage(String.format(activity.getString(R.string.adscore_redeem_message),costs[1]))
                    .setCancelable(false)
                    .setPositiveButton(R.string.adscore_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            // Expiry is extended before the score is deducted, and the dialog is
                            // refreshed last so it shows the new values.
                            AdScoreDialog.extendExpiry(activity,costs[0]);
                            AdScoreDialog.addScore(scoreDialog,activity,-costs[1]);
                            scoreDialog.refreshDialog(activity,dialog);
                        }
                    })
                    .setNegativeButton(R.string.adscore_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    }).create().show();


        } else {
            // Not enough score: no confirmation dialog is shown and nothing is changed.
            Toast.makeText(activity,R.string.adscore_not_enough, Toast.LENGTH_SHORT).show();
        }


    }
}
