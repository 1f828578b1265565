/*
 * Handles alarm broadcasts by reading a request code from the intent extras and acting on it. The
 * set-alarm code posts a low-importance notification that opens the splash screen when tapped. The
 * REMIND_3 code calls AlarmUtil.remind24, and the REMIND_24 code calls remind3hour and then
 * setAlarmNotification. The requestCode, notificationMsg and nBuilder fields are overwritten on
 * every call and are only used within that call.
 */
package com.callenia.fasting.tracker.dailyAlarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.callenia.fasting.tracker.R;
import com.callenia.fasting.tracker.activities.Splash_activity;
import com.callenia.fasting.tracker.utils.Constants;

public class AlarmReceiver extends BroadcastReceiver {

    public static final String NOTIFICATION_CHANNEL_ID = "com.callenia.fasting.tracker";
    public static final String NOTIFICATION_CHANNEL_NAME = "FastingTracker";


    /**
     * Filled from the intent on each onReceive, with 0 as the value when the extra is absent.
     */
    int requestCode = 0;
    String notificationMsg = "";

    @Override
    public void onReceive(Context context, Intent intent) {

        requestCode = intent.getIntExtra(Constants.REQUEST_CODE_ALARM_NAME, 0);
        Log.i("AlarmUtil request code", "" + requestCode);

        // This check is not chained to the reminder checks below, so every received code is tested
        // against both groups.
        if (requestCode == Constants.REQUEST_CODE_SET_ALARM){
            setNotification(context);
        }

        // A REMIND_3 broadcast leads to remind24, while a REMIND_24 broadcast leads to remind3hour
        // followed by setAlarmNotification.
        if (requestCode == Constants.REQUEST_CODE_REMIND_3){
            AlarmUtil.remind24(context);
        }else if(requestCode == Constants.REQUEST_CODE_REMIND_24){
            AlarmUtil.remind3hour(context);
            AlarmUtil.setAlarmNotification(context);
        }
    }

    Notification.Builder nBuilder;
    /**
     * Posts under the fixed REQUEST_CODE_ALARM_ID, so a new post replaces any earlier one with
     * that id that is still shown.
     */
    private void setNotification(Context context) {
        notificationMsg = "Start tracking your fasting hours!";
        int notificationId = Constants.REQUEST_CODE_ALARM_ID;
        //Notification and notification manager
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The launched activity receives the alarm id extra, which marks the launch as coming from
        // this notification.
        Intent intent = new Intent(context, Splash_activity.class);
        intent.putExtra(Constants.REQUEST_CODE_ALARM_NAME_ID, Constants.REQUEST_CODE_ALARM_ID);

        // CLEAR_TOP removes activities above an existing Splash_activity in the task instead of
        // stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across posts and
        // refreshes its extras.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // API 26 and later need a channel. Creating one that already exists with this id does not
        // change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;  //Set the importance level
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            notificationManager.createNotificationChannel(notificationChannel);
            nBuilder = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.notification)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(notificationMsg)
                    .setStyle(new Notification.BigTextStyle().bigText(notificationMsg))
                    .setPriority(Notification.PRIORITY_LOW)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

        } else {
            // Before API 26 the channel-less constructor is used; the content set here matches the
            // other branch.
            nBuilder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.notification)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(notificationMsg)
                    .setStyle(new Notification.BigTextStyle().bigText(notificationMsg))
                    .setPriority(Notification.PRIORITY_LOW)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        }

        notificationManager.notify(notificationId, nBuilder.build());

    }

}
