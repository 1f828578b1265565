// Stand-in for MPAndroidChart's LineChart (not on Maven Central): keeps data and formatters, draws a plain polyline with a circle per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws each line set as straight segments in its first color and filled circles; dashes, fill and
 * circle holes set on LineDataSet are ignored, unlike MPAndroidChart.
 */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawDataSet(Canvas canvas, IDataSet<? extends Entry> set) {
        ILineDataSet lineSet = (ILineDataSet) set;
        float density = getResources().getDisplayMetrics().density;
        mPaint.setStrokeWidth(lineSet.getLineWidth() * density);
        Entry previous = null;
        for (Entry e : set.getValues()) {
            if (previous != null) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(set.getColor(0));
                canvas.drawLine(pixelX(previous.getX()), pixelY(previous.getY()),
                        pixelX(e.getX()), pixelY(e.getY()), mPaint);
            }
            previous = e;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(lineSet.getCircleColor());
        for (Entry e : set.getValues()) {
            canvas.drawCircle(pixelX(e.getX()), pixelY(e.getY()), lineSet.getCircleRadius() * density, mPaint);
        }
    }
}
