// Stand-in for MPAndroidChart's DataSet (not on Maven Central): keeps entries, label, colors and value-label settings.
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/**
 * The icon and legend form settings are stored but never read, unlike MPAndroidChart, and the
 * legend shows only the label text in the first color.
 */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    private final List<T> mValues;
    private final String mLabel;
    private int[] mColors = {0xFF888888};
    private boolean mDrawValues = true;
    private float mValueTextSize = 10f;
    private boolean mDrawIcons = true;
    private float mFormLineWidth;
    private DashPathEffect mFormLineDashEffect;
    private float mFormSize;

    public DataSet(List<T> values, String label) {
        mValues = values;
        mLabel = label;
    }

    @Override
    public List<T> getValues() {
        return mValues;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public void setColors(int... colors) {
        mColors = colors.clone();
    }

    public void setColor(int color) {
        mColors = new int[]{color};
    }

    @Override
    public int getColor(int index) {
        return mColors[index % mColors.length];
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    @Override
    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setDrawIcons(boolean enabled) {
        mDrawIcons = enabled;
    }

    public void setFormLineWidth(float width) {
        mFormLineWidth = width;
    }

    public void setFormLineDashEffect(DashPathEffect effect) {
        mFormLineDashEffect = effect;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }
}
