package com.callenia.fasting.tracker.utils;

public interface WheelPickerDialogClick {
    /**
     * Returns the wheel picker's choice in one call: the day and hour indexes, whether a fast is
     * running, and the plan's position.
     */
    void getWheelSelectedItem(int dayIndex, int hourIndex, boolean isTimerStarted, int fastPosition);
}
