package com.callenia.fasting.tracker.dailyAlarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.callenia.fasting.tracker.utils.Constants;

public class AlarmUtil {

    static final long HOUR_3_IN_MILLI = 3 * 60 * 60 * 1000L;

    // 24 hours from now AlarmReceiver gets 1124
    public static void remind24(Context context) {
        setAlarm(context, Constants.REQUEST_CODE_REMIND_24, System.currentTimeMillis() + Constants.HOUR_24_IN_MILLI);
    }

    // 3 hours from now AlarmReceiver gets 1103
    public static void remind3hour(Context context) {
        setAlarm(context, Constants.REQUEST_CODE_REMIND_3, System.currentTimeMillis() + HOUR_3_IN_MILLI);
    }

    // AlarmReceiver gets 1111 now and shows the notification
    public static void setAlarmNotification(Context context) {
        setAlarm(context, Constants.REQUEST_CODE_SET_ALARM, System.currentTimeMillis());
    }

    private static void setAlarm(Context context, int requestCode, long timeInMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(Constants.REQUEST_CODE_ALARM_NAME, requestCode);
        // one PendingIntent per request code, so a new alarm replaces the pending one of the same code
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
        Log.i("AlarmUtil set", requestCode + " at " + timeInMillis);
    }
}
