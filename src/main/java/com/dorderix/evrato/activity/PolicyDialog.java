/*
 * A consent dialog singleton. show() builds a non-cancelable dialog from the policy_dialog layout
 * and turns the two 《…》 segments of policy_text into clickable spans. It then hands the caller's
 * agree and disagree actions to the listeners on the two buttons, together with this dialog and
 * the activity.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.dorderix.evrato.R;

public class PolicyDialog {

  public AlertDialog dialog;
  public static volatile PolicyDialog instance;

  public interface DialogAction {
    void perform(Activity activity);
  }

  /**
   * The instance is created lazily with double-checked locking. The field is volatile, so another
   * thread never sees a partly built instance.
   */
  public static PolicyDialog getInstance() {
    if (instance == null) {
      synchronized (PolicyDialog.class) {
        if (instance == null) {
          instance = new PolicyDialog();
        }
      }
    }
    return instance;
  }

  /** The consent dialog: its two 《》 links show the policy and the agreement; only its buttons close it. */
  public void show(Activity activity, DialogAction agree, DialogAction disagree) {
    dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Widget_Evrato_dialog)).create();
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    dialog.show();
    Window window = dialog.getWindow();
    if (window == null) return;
    window.setContentView(R.layout.policy_dialog);
    window.setGravity(Gravity.CENTER);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    String text = activity.getString(R.string.policy_text);
    SpannableStringBuilder textBuilder = new SpannableStringBuilder(text);
    // Spans run from a 《 through its matching 》 inclusive, hence the +1. The first pair links to
    // the privacy policy and the last pair to the agreement. policy_text must contain both
    // brackets, or the -1 from indexOf makes setSpan throw.
    textBuilder.setSpan(new PolicyDialogPrivacySpan(this, new PrivacyPolicyRunnable(this, activity)), text.indexOf("《"), text.indexOf("》") + 1, 0);
    textBuilder.setSpan(new PolicyDialogAgreementSpan(this, new UserAgreementRunnable(this, activity)), text.lastIndexOf("《"), text.lastIndexOf("》") + 1, 0);
    TextView textView = window.findViewById(R.id.policy_text);
    textView.setText(textBuilder, TextView.BufferType.SPANNABLE);
    // Without LinkMovementMethod the clickable spans would not receive taps.
    textView.setMovementMethod(LinkMovementMethod.getInstance());

    // Each button listener receives this dialog, the caller's action and the activity.
    window.findViewById(R.id.policy_disagree).setOnClickListener(new PolicyDisagreeClickListener(this, disagree, activity));
    window.findViewById(R.id.policy_agree).setOnClickListener(new PolicyAgreeClickListener(this, agree, activity));
  }
}
