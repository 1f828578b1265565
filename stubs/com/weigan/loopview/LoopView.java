// Stand-in for the LoopView wheel picker (not on Maven Central): holds the items and selected index, draws the selected item's name,
// and a drag moves the selection by whole items.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private List<LoopViewModel> items = new ArrayList<LoopViewModel>();
    private int itemsVisibleCount;
    private boolean loop = true;
    private int initPosition;
    private int selectedItem;
    private OnItemSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private int downItem;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<LoopViewModel> items) {
        this.items = items;
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        itemsVisibleCount = count;
    }

    public void setNotLoop() {
        loop = false;
    }

    /** Sets the starting position; the selection starts there. */
    public void setInitPosition(int position) {
        initPosition = position;
        selectedItem = position;
        invalidate();
    }

    public int getInitPositon() {
        return initPosition;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the item at this index (as a finished scroll would) and tells the listener. */
    public void setCurrentPosition(int position) {
        selectedItem = position;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    /** Dragging up by one item's height (the height over the visible count) selects the next item. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            downItem = selectedItem;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            float itemHeight = Math.max(1f, getHeight() / (float) Math.max(1, itemsVisibleCount));
            int position = downItem + Math.round((downY - event.getY()) / itemHeight);
            position = loop ? Math.floorMod(position, items.size()) : Math.max(0, Math.min(items.size() - 1, position));
            if (position != selectedItem) {
                setCurrentPosition(position);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selectedItem < 0 || selectedItem >= items.size()) {
            return;
        }
        paint.setTextSize(18f * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(items.get(selectedItem).getName(), getWidth() / 2f,
                getHeight() / 2f + paint.getTextSize() / 3f, paint);
    }
}
