// Stand-in for CarouselLayoutManager (not on Maven Central): a plain LinearLayoutManager that keeps the carousel settings.
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.LinearLayoutManager;

public class CarouselLayoutManager extends LinearLayoutManager {
    private int maxVisibleItems;
    private CarouselZoomPostLayoutListener postLayoutListener;

    public CarouselLayoutManager(int orientation) {
        // LinearLayoutManager does not use the context it is given.
        super(null, orientation, false);
    }

    public void setMaxVisibleItems(int maxVisibleItems) {
        this.maxVisibleItems = maxVisibleItems;
    }

    public void setPostLayoutListener(CarouselZoomPostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
    }
}
