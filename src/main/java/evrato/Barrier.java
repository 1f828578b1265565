/*
 * Wraps a BarrierWidget as a layout helper and hides itself when constructed. init builds the
 * widget and installs it as the helper's widget. setType and setAllowsGoneWidget write straight
 * into that widget, so both need init to have run first.
 */
package evrato;

import android.content.Context;
import android.support.constraint.ConstraintHelper;
import android.util.AttributeSet;
import android.view.View;

/** @noinspection ALL*/
public class Barrier extends ConstraintHelper {
    public BarrierWidget barrierWidget;
    public int type;

    public Barrier(Context context) {
        super(context);
        this.setVisibility(View.GONE);
    }

    public void setAllowsGoneWidget(boolean allowsGoneWidget) {
        barrierWidget.allowsGoneWidget = allowsGoneWidget;
    }

    public int rtl;
    /**
     * Keeps the requested value in type and derives rtl from it using the current layout
     * direction. In left-to-right, 5 becomes 0 and 6 becomes 1; right-to-left swaps them, and any
     * other value passes through unchanged. Only rtl reaches the widget, so getType still returns
     * 5 or 6.
     */
    public void setType(int type) {
        this.type = type;
        this.rtl = type;
        if (View.LAYOUT_DIRECTION_RTL == this.getResources().getConfiguration().getLayoutDirection()) {
            int t = this.type;
            if (t == 5) {
                this.rtl = 1;
            } else if (t == 6) {
                this.rtl = 0;
            }
        } else {
            int t = this.type;
            if (t == 5) {
                this.rtl = 0;
            } else if (t == 6) {
                this.rtl = 1;
            }
        }
        barrierWidget.barrierType = rtl;
    }

    public int getType() {
        return type;
    }

    @Override
    public void init(AttributeSet attributeSet) {
        super.init(null);
        BarrierWidget widget = new BarrierWidget();
        this.barrierWidget = widget;
        this.mHelperWidget = widget;
        validateParams();
    }
}
