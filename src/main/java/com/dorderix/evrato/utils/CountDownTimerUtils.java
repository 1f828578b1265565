/*
 * Turns a TextView into a countdown: while it ticks, the view is unclickable and grey and shows
 * its original text with the remaining seconds, and on finish it gets its text, clicks and black
 * color back.
 */
package com.dorderix.evrato.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.dorderix.evrato.R;

public class CountDownTimerUtils extends CountDownTimer {
    public final TextView textView;    //按钮
    /**
     * Static, so every instance shares it: any running timer sets it and any finishing timer
     * clears it.
     */
    public static boolean isTicking = false;
    public final String originalText;  //按钮初始内容
    public final Context context;

    public CountDownTimerUtils(Context ctx, TextView textView, long millisInFuture, long countDownInterval) {
        //参数依次为总时长,和计时的时间间隔
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        context = ctx;
        originalText = textView.getText().toString();   //获取按钮初始内容
    }

    @Override
    public void onFinish() {    //计时完毕时触发
        isTicking = false;
        textView.setClickable(true);    //重新开启按钮
        textView.setText(originalText); //还原初始内容
        textView.setTextColor(Color.BLACK);
    }

    @Override
    public void onTick(long millisUntilFinished) {  //计时过程显示
        isTicking = true;
        textView.setClickable(false);   //防止重复点击
        // Seconds are whole by integer division, so 59999 ms left shows 59.
        textView.setText(String.format(context.getString(R.string.formatSeconds), originalText, millisUntilFinished / 1000));
        textView.setTextColor(0xffaaaaaa);
    }


}
