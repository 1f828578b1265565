// Stand-in for MPAndroidChart's chart base classes (not on Maven Central): keeps data, axes, description, legend and gesture listener; draws plain marks with formatted labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stores data and settings and, on each draw, fits every entry into the padded view, calls
 * drawDataSet, then draws per-entry labels; unlike MPAndroidChart, it draws no y-axis labels, grid
 * lines, description or limit lines.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private OnChartGestureListener mGestureListener;
    private boolean mTouchEnabled = true;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // plot mapping, set at the start of each onDraw
    private float mXMin, mSlotWidth, mYLow, mYHigh, mLeft, mTop, mBottom;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    // Viewport, zoom, drag and animation are not modelled: every entry is always drawn, at once.
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setVisibleXRangeMaximum(float range) {
    }

    public void setVisibleXRangeMinimum(float range) {
    }

    public void moveViewToX(float xValue) {
    }

    public void fitScreen() {
    }

    /**
     * Redraws at once with no animation, unlike MPAndroidChart.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) {
            return false;
        }
        int action = event.getActionMasked();
        if (mGestureListener != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                // The gesture is always NONE, and the long-press, tap, fling, scale and translate
                // callbacks are never called, unlike MPAndroidChart, which reports the actual
                // gesture.
                mGestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mGestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.NONE);
            }
        }
        return true;
    }

    /** Draws one data set's marks (bars, points); labels are drawn by the base. */
    protected abstract void drawDataSet(Canvas canvas, IDataSet<? extends Entry> set);

    protected float pixelX(float x) {
        return mLeft + (x - mXMin + 0.5f) * mSlotWidth;
    }

    protected float pixelY(float y) {
        return mBottom - (y - mYLow) / (mYHigh - mYLow) * (mBottom - mTop);
    }

    protected float slotWidth() {
        return mSlotWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null data leaves the view blank, where MPAndroidChart shows a no-data text.
        if (mData == null) {
            return;
        }
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
            }
        }
        if (xMin > xMax) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float textSize = 12f * density;
        float labelHeight = textSize * 1.5f;
        mLeft = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        mTop = getPaddingTop() + labelHeight;
        mBottom = getHeight() - getPaddingBottom() - labelHeight;
        mXMin = xMin;
        // Unlike MPAndroidChart, which spans xMin to xMax edge to edge, each whole x unit gets an
        // equal slot with its point centred, so x from 0 to 6 gives 7 slots of a seventh of the
        // width.
        mSlotWidth = (right - mLeft) / ((int) (xMax - xMin) + 1);
        mYLow = Float.isNaN(mAxisLeft.getAxisMinimum()) ? Math.min(0f, mData.getYMin()) : mAxisLeft.getAxisMinimum();
        mYHigh = Float.isNaN(mAxisLeft.getAxisMaximum()) ? mData.getYMax() : mAxisLeft.getAxisMaximum();
        if (mYHigh <= mYLow) {
            mYHigh = mYLow + 1f;
        }

        IValueFormatter valueFormatter = mData.getValueFormatter();
        IAxisValueFormatter xFormatter = mXAxis.getValueFormatter();
        mPaint.setTextAlign(Paint.Align.CENTER);
        int dataSetIndex = 0;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            drawDataSet(canvas, set);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFF000000);
            for (Entry e : set.getValues()) {
                float px = pixelX(e.getX());
                if (mXAxis.isEnabled()) {
                    String xLabel = xFormatter != null
                            ? xFormatter.getFormattedValue(e.getX(), mXAxis) : String.valueOf(e.getX());
                    mPaint.setTextSize(textSize);
                    canvas.drawText(xLabel, px, getHeight() - getPaddingBottom() - textSize * 0.4f, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    String value = valueFormatter != null
                            ? valueFormatter.getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler)
                            : String.valueOf(e.getY());
                    mPaint.setTextSize(set.getValueTextSize() * density);
                    canvas.drawText(value, px, pixelY(e.getY()) - 4f * density, mPaint);
                }
            }
            dataSetIndex++;
        }
        if (mLegend.isEnabled()) {
            mPaint.setTextAlign(Paint.Align.LEFT);
            mPaint.setTextSize(textSize);
            float lx = mLeft;
            for (IDataSet<? extends Entry> set : mData.getDataSets()) {
                mPaint.setColor(set.getColor(0));
                canvas.drawText(set.getLabel(), lx, getPaddingTop() + textSize, mPaint);
                lx += mPaint.measureText(set.getLabel()) + textSize;
            }
        }
    }
}
