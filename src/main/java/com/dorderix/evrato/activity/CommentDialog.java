/*
 * A shared singleton slot and a public AlertDialog field, both unset here.
 */
package com.dorderix.evrato.activity;

import android.app.AlertDialog;

public class CommentDialog {

    public AlertDialog dialog;
    public static volatile CommentDialog singleton = null;

}
