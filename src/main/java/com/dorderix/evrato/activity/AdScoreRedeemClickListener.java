package com.dorderix.evrato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.dorderix.evrato.utils.MISC;

public class AdScoreRedeemClickListener implements View.OnClickListener {

    public final AdScoreDialog scoreDialog;
    public final Activity activity;
    public final AlertDialog dialog;
    public final int[] costs;

    public AdScoreRedeemClickListener(AdScoreDialog scoreDialog, int[] costs, Activity activity, AlertDialog dialog){
        this.scoreDialog = scoreDialog;
        this.costs = costs;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        if ( MISC.adScore - costs[1] >= 0 ){

            new AlertDialog.Builder(activity)
                    .setTitle(2131755172)
                    .setMessage(String.format(activity.getString(2131755171),costs[1]))
                    .setCancelable(false)
                    .setPositiveButton(2131755179, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            AdScoreDialog.extendExpiry(activity,costs[0]);
                            AdScoreDialog.addScore(scoreDialog,activity,-costs[1]);
                            scoreDialog.refreshDialog(activity,dialog);
                        }
                    })
                    .setNegativeButton(2131755176, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    }).create().show();


        } else {
            Toast.makeText(activity,2131755174, Toast.LENGTH_SHORT).show();
        }


    }
}
