// Stand-in for MPAndroidChart's YAxis (not on Maven Central): keeps a custom minimum/maximum (NaN when unset) and line flags.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    protected float mAxisMinimum = Float.NaN;
    protected float mAxisMaximum = Float.NaN;
    protected boolean mDrawZeroLine;
    protected boolean mDrawLimitLinesBehindData;

    /** No limit lines are ever attached in this stand-in, so there is nothing to remove. */
    public void removeAllLimitLines() {
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public void resetAxisMinimum() {
        mAxisMinimum = Float.NaN;
    }

    public void resetAxisMaximum() {
        mAxisMaximum = Float.NaN;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        mDrawLimitLinesBehindData = enabled;
    }
}
