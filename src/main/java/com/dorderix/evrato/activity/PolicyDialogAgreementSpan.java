/*
 * Clickable span in the policy dialog's text: a click logs and runs the given runnable, and the
 * span is drawn in a fixed color with no underline.
 */
package com.dorderix.evrato.activity;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

public class PolicyDialogAgreementSpan extends ClickableSpan {
    public final Runnable runnable;

    public PolicyDialogAgreementSpan(PolicyDialog policyDialog, Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View widget) {
        Log.d("PolicySpalsh", "onClick: ua");
        this.runnable.run();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super sets the default link look first; the color and underline set after it override
        // that, so this order must stay.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#49D8D8"));
        ds.setUnderlineText(false);
    }
}
