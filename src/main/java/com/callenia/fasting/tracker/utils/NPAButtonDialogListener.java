/*
 * Receives the outcome of showPersonalizeDialog: Ok with the choice, or Cancel.
 */
package com.callenia.fasting.tracker.utils;

public interface NPAButtonDialogListener {
    void onOk(boolean isPersoalized);
    void onCancel();
}
