/*
 * Callback interface with one method, BackScreen, which takes no arguments and returns nothing.
 */
package com.callenia.fasting.tracker.utils;

public interface adBackScreenListener {
    void BackScreen();
}
