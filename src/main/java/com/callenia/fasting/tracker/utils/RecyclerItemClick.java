package com.callenia.fasting.tracker.utils;

//common recyclerview item click listener
public interface RecyclerItemClick {
    /**
     * Each row action is reported separately and passes the affected row's position.
     */
    void onInfoClick(int position);
    void onDelete(int position);
    void onClick(int position);
}
