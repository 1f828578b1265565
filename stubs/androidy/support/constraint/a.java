// Stand-in for the obfuscated constraint-layout helper base that evrato.Barrier extends (not on Maven Central): a View that holds its helper widget.
package androidy.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class a extends View {

    /** The layout-side object a helper view stands for. */
    public static class Widget {
        public View owner;
    }

    protected Widget d;

    /** Like ConstraintHelper(Context), runs b(null) so the subclass sets up its widget. */
    public a(Context context) {
        super(context);
        b(null);
    }

    /** Reads the helper's XML attributes; none are modelled here. */
    public void b(AttributeSet attributeSet) {
    }

    /** Links the helper widget in d to this view. */
    public void d() {
        d.owner = this;
    }
}
