/*
 * A shared singleton slot and the AlertDialog that AccountManagerActivity replaces on each delete
 * click.
 */
package com.dorderix.evrato.activity;

import android.app.AlertDialog;

public class ConfirmDialog {

    public AlertDialog dialog;
    public static volatile ConfirmDialog singleton = null;

}
