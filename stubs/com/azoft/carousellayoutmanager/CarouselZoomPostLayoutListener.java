// Stand-in for CarouselLayoutManager's CarouselZoomPostLayoutListener (not on Maven Central): a marker handed to the layout manager; no zooming.
package com.azoft.carousellayoutmanager;

public class CarouselZoomPostLayoutListener {
}
