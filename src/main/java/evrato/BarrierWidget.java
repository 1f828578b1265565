package evrato;

/** The layout-side widget of a Barrier: whether gone views count, and which side it sits on. */
public class BarrierWidget extends androidy.support.constraint.a.Widget {
    public boolean allowsGoneWidget;
    public int barrierType;
}
