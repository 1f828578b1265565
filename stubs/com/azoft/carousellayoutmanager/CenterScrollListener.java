// Stand-in for CarouselLayoutManager's CenterScrollListener (not on Maven Central): a scroll listener that does no centering.
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {
}
