// Stand-in for MPAndroidChart's BarChart (not on Maven Central): keeps data and formatters, draws plain bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class BarChart extends Chart<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Bar shadows and fitting are not modelled: bars always fill 80% of their slot.
    public void setDrawBarShadow(boolean enabled) {
    }

    public void setFitBars(boolean enabled) {
    }

    @Override
    protected void drawDataSet(Canvas canvas, IDataSet<? extends Entry> set) {
        mPaint.setStyle(Paint.Style.FILL);
        float half = slotWidth() * 0.4f;
        int i = 0;
        for (Entry e : set.getValues()) {
            mPaint.setColor(set.getColor(i++));
            float px = pixelX(e.getX());
            float top = pixelY(Math.max(e.getY(), 0f));
            float bottom = pixelY(Math.min(e.getY(), 0f));
            canvas.drawRect(px - half, top, px + half, bottom, mPaint);
        }
    }
}
