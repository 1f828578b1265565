// Stand-in for MPAndroidChart's ViewPortHandler (not on Maven Central): an empty handle passed to value formatters.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
