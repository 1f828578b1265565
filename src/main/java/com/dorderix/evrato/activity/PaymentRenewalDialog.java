/*
 * Shows a renewal prompt that cannot be cancelled and that builds its own content from the
 * renew_dialog layout. When expireOn contains "终身", only one dismiss button is left. Otherwise the
 * message embeds expireOn, and the negative button runs rightAction after closing the dialog.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorderix.evrato.R;

public class PaymentRenewalDialog {
  public AlertDialog dialog;
  public static volatile PaymentRenewalDialog instance;

  public void show(final Activity activity, String expireOn, final Runnable rightAction) {
    dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Widget_Evrato_dialog))
        .create();
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    // The custom layout is set on the window only after show(), because AlertDialog installs its
    // default content when first shown and would replace a layout set earlier.
    dialog.show();
    Window dw = dialog.getWindow();
    // With no window no content or listeners are attached, so the shown dialog has no button that
    // can close it.
    if (dw != null) {
      dw.setContentView(R.layout.renew_dialog);
      dw.setGravity(Gravity.CENTER);
      dw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dw.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });

      TextView msgTextView = dw.findViewById(R.id.message);

      // A "终身" value takes the branch with no renewal action: the neutral button is hidden and the
      // negative button only dismisses.
      if (expireOn.contains("终身")) {
        msgTextView.setText(activity.getString(R.string.percr));
        dw.findViewById(R.id.neutral_button).setVisibility(View.GONE);
        dw.findViewById(R.id.negative_button).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });
      } else {
        // The porr string is expected to have a format slot that receives expireOn.
        msgTextView.setText(String.format(activity.getString(R.string.porr), expireOn));
        dw.findViewById(R.id.negative_button).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
            // The dialog is dismissed before rightAction starts, so whatever the action opens does
            // not appear under a still-showing dialog.
            rightAction.run();
          }
        });
        dw.findViewById(R.id.neutral_button).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });
      }
    }
  }
}
