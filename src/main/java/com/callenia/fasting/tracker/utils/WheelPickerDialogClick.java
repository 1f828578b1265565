package com.callenia.fasting.tracker.utils;

public interface WheelPickerDialogClick {
    /**
     * Returns the wheel picker's choice in one call: dialog type, index type, the isDefault flag
     * and the day count.
     */
    void getWheelSelectedItem(int wheel_dialogtype, int DialogIntIndexType, boolean isDefault, int days);
}
