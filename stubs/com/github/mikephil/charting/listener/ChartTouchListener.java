// Stand-in for MPAndroidChart's ChartTouchListener (not on Maven Central): only the ChartGesture enum.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE
    }
}
