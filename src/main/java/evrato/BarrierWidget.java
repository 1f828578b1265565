package evrato;

import android.support.constraint.solver.widgets.Helper;

/** The layout-side widget of a Barrier: whether gone views count, and which side it sits on. */
public class BarrierWidget extends Helper {
    public boolean allowsGoneWidget;
    public int barrierType;
}
