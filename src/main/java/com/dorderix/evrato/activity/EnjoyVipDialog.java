/*
 * Shows the VIP dialog through one lazily created EnjoyVipDialog. The instance holds no fields, so
 * every show builds a new AlertDialog. The dialog ignores back presses and outside taps, so only
 * its four controls close it. The two open controls dismiss it and start AccountActivity, and the
 * two close controls only dismiss it.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorderix.evrato.R;
import com.dorderix.evrato.utils.PayUtils;

public class EnjoyVipDialog {

    public static volatile EnjoyVipDialog singleton = null;

    /**
     * Double-checked locking on the volatile field yields one instance even when threads race past
     * the first null test.
     */
    public static EnjoyVipDialog getInstance() { //DoubleCheckedLocking
        if ( singleton == null ){
            synchronized (EnjoyVipDialog.class){
                if ( singleton == null ){
                    singleton = new EnjoyVipDialog();
                }
            }
        }
        return singleton;
    }

    public void show(Activity activity) {

        final AlertDialog dialog = new AlertDialog.Builder( new ContextThemeWrapper(activity,R.style.Widget_Evrato_dialog) ).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // show() runs before setContentView because AlertDialog installs its default layout when
        // first shown, which would overwrite earlier content.
        dialog.show();
        Window window = dialog.getWindow();
        if ( window == null ) return;

        window.setContentView(R.layout.enjoy_vip_dialog);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing these flags lets the dialog take focus and raise the soft keyboard requested on
        // the next line.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        PayUtils.updateImageView(activity,window.findViewById(R.id.enjoy_rights),"pic_viprights");

        window.findViewById(R.id.enjoy_open_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first keeps the dialog from staying over this activity once
                // AccountActivity is opened.
                dialog.dismiss();
                activity.startActivity(new Intent(activity, AccountActivity.class));
            }
        });
        window.findViewById(R.id.enjoy_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.startActivity(new Intent(activity, AccountActivity.class));
            }
        });
        window.findViewById(R.id.enjoy_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.enjoy_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

}
