/*
 * Checks the reminder alarms the application schedules by itself and the exit dialog of the main
 * screen. codes fires alarms by their request code and lists what is scheduled afterwards, so each
 * assertion follows the chain one step.
 */
package com.callenia.fasting.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.KeyEvent;

import com.callenia.fasting.tracker.activities.MainActivity;
import com.callenia.fasting.tracker.utils.Constants;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class ReminderAndExitTest {
    final Context app = RuntimeEnvironment.getApplication();
    final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    int code(ScheduledAlarm alarm) {
        // An alarm whose intent lacks the extra counts as code 0.
        return shadowOf(alarm.operation).getSavedIntent().getIntExtra(Constants.REQUEST_CODE_ALARM_NAME, 0);
    }

    /** Fires the alarm of request code fire (the manifest's AlarmReceiver gets it), then lists the codes scheduled. */
    String codes(int fire) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (code(alarm) == fire) {
                alarms.fireAlarm(alarm);
            }
        }
        AppFlow.idle();
        // Codes are sorted so the list does not depend on the order alarms were set.
        return alarms.getScheduledAlarms().stream().map(this::code).sorted().collect(Collectors.toList()).toString();
    }

    @Test
    public void applicationStartsTheDailyReminderCycleThroughAlarmReceiver() {
        // Firing code 0 matches nothing; it only lists the alarm set at application start.
        assertEquals("[1124]", codes(0));
        long inADay = alarms.getScheduledAlarms().get(0).triggerAtTime - System.currentTimeMillis();
        // The first alarm is due within the next 24 hours but no more than ten minutes, 600000 ms,
        // sooner.
        assertTrue(inADay + " ms", inADay <= 24 * 3600000L && inADay > 24 * 3600000L - 600000L);
        // Each fired alarm is replaced by the next ones: 1124 gives 1103 and 1111, 1111 posts the
        // notification checked below, and 1103 sets 1124 again.
        assertEquals("[1103, 1111]", codes(1124));
        assertEquals("[1103]", codes(1111));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Start tracking your fasting hours!", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
        assertEquals("[1124]", codes(1103));
    }

    @Test
    public void backKeyAsksToExitAndOnlyConfirmFinishes() throws Exception {
        MainActivity main = AppFlow.toMain();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = AppFlow.latestDialog();
        assertTrue(exit.isShowing());
        // The negative button only closes the dialog; a second back press reopens it for the
        // positive button.
        AppFlow.clickInDialog(com.dorderix.evrato.R.id.button_negative);
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppFlow.clickInDialog(com.dorderix.evrato.R.id.button_positive);
        assertTrue(main.isFinishing());
    }
}
