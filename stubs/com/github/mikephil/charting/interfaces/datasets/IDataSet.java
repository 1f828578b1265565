// Stand-in for MPAndroidChart's IDataSet (not on Maven Central): what a chart reads from a data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<T extends Entry> {
    List<T> getValues();

    String getLabel();

    /** Color for the entry at this index (colors repeat). */
    int getColor(int index);

    boolean isDrawValuesEnabled();

    float getValueTextSize();
}
