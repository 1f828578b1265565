/*
 * A clickable span for the user-agreement link in the login agreement text. A tap runs the
 * supplied action, and the text is drawn in a fixed color without an underline.
 */
package com.dorderix.evrato.activity;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class UserAgreementSpan extends ClickableSpan {
    public final Runnable action;

    public UserAgreementSpan(LoginDialog dialog, Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(View widget) {
        action.run();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#49D8D8"));
        ds.setUnderlineText(false);
    }
}
