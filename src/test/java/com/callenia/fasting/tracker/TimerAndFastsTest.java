/*
 * Exercises the timer and fasts tabs of MainActivity against the real clock: starting a fast and
 * ending it into history, building a custom plan on the wheels, and a running fast counting up,
 * down and into overtime before it is changed and cancelled. State goes in through AppPref and
 * DemoDB before AppFlow.toMain, and the screen is read back as it ticks. The static helpers select
 * tabs, read texts, answer the pickers, drag wheels and return FastAdd results.
 */
package com.callenia.fasting.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callenia.fasting.tracker.Db.DemoDB;
import com.callenia.fasting.tracker.activities.FastAdd;
import com.callenia.fasting.tracker.activities.MainActivity;
import com.callenia.fasting.tracker.models.HistoryData;
import com.callenia.fasting.tracker.utils.AppPref;
import com.callenia.fasting.tracker.utils.Constants;
import com.weigan.loopview.LoopView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Times are relative to now: the app reads the real clock (Robolectric does not fake System.currentTimeMillis here). */
@RunWith(RobolectricTestRunner.class)
public class TimerAndFastsTest {
    static final long HOUR = 3600000L;
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void noSinceTimeFromAnotherTest() {
        // Static fields can keep a value from an earlier test in the same run, so the flag is
        // cleared before each one.
        Constants.IS_BEFORE_FAST_SELECT = false;
    }

    @Test
    public void timerTabStartsAFastAndEndsItIntoHistory() throws Exception {
        // At 23:59 no later minute exists today for the future-time check below, so the test waits
        // for the next minute.
        while (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 23 && Calendar.getInstance().get(Calendar.MINUTE) == 59) {
            Thread.sleep(1000); // a start time later today must exist
        }
        long now = System.currentTimeMillis();
        // A 12-hour fast that ended five hours ago is what the timer tab counts from, hence 05 :
        // 00 below.
        new DemoDB(app).addFastingHistory(Constants.FAST_12HOURS, "", now - 17 * HOUR, now - 5 * HOUR, 0, "", now - 17 * HOUR, "");
        MainActivity main = AppFlow.toMain();
        main.findViewById(R.id.seefast).performClick();
        AppFlow.idle();
        row(main.findViewById(R.id.fastview), 1).performClick();
        AppFlow.idle();
        assertEquals("开始16小时断食", text(main, R.id.fasttext));
        shows(main, "05 : 00 : \\d\\d", R.id.timer);

        main.findViewById(R.id.startfast).performClick();
        Calendar lastMinuteToday = Calendar.getInstance();
        lastMinuteToday.set(Calendar.HOUR_OF_DAY, 23);
        lastMinuteToday.set(Calendar.MINUTE, 59);
        main.findViewById(R.id.starttimelayout).performClick();
        // An hour ahead, capped at 23:59 today, stays on the same day but in the future, which the
        // app refuses.
        pickDateTime(Math.min(System.currentTimeMillis() + HOUR, lastMinuteToday.getTimeInMillis()));
        assertEquals("Select time before current time", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.starttimelayout).performClick();
        long start = pickDateTime(System.currentTimeMillis() - 4 * HOUR);
        // The shown start is the picked minute, and the planned end lies 16 hours later.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(start), text(main, R.id.starttime));
        assertEquals(start + 16 * HOUR, AppPref.getEndTimeofFast(app));
        main.findViewById(R.id.endfast).performClick();
        FastAdd add = AppFlow.next(main, FastAdd.class);
        // Four hours elapsed, or a minute more if a minute boundary passed since the pick.
        assertTrue(text(add, R.id.fasttime).matches("4h 0[01]m"));
        close(main, add, R.id.save);
        HistoryData saved = new DemoDB(app).getAllHisroyList().get(0);
        assertEquals(Constants.FAST_16HOURS + " " + start, saved.getFastHour() + " " + saved.getStartTime());
        shows(main, "00 : 00 : 0\\d", R.id.timer);
        // the timer ends with the tab's view
        Set<Thread> timers = timerThreads();
        // java.util.Timer threads are named Timer-N; leaving the tab must end at least one that
        // was alive before.
        tab(main, 1);
        AppFlow.waitFor(() -> !timerThreads().containsAll(timers));
    }

    @Test
    public void fastsTabShowsInfoTakesACustomPlanAndAsksBeforeChangingARunningFast() throws Exception {
        MainActivity main = AppFlow.toMain();
        tab(main, 1);
        // Row 0 is the 12-hour plan; its info button opens a dialog with that plan's text.
        row(main.findViewById(R.id.fastview), 0).findViewById(R.id.info).performClick();
        assertEquals(Constants.INFO_12_HOUR, ((TextView) AppFlow.latestDialog().findViewById(R.id.infomessage)).getText().toString());
        AppFlow.clickInDialog(R.id.close);

        row(main.findViewById(R.id.fastview), 7).performClick();
        Dialog wheel = AppFlow.latestDialog();
        View save = wheel.findViewById(R.id.save);
        assertFalse(save.isEnabled());
        // Save stays off until the hour wheel moves; one day plus two hours, 1 × 24 + 2, gives the
        // 26 hours checked below.
        drag(wheel.findViewById(R.id.wheelPicker2), Constants.getHoursList().size(), 2);
        assertTrue(save.isEnabled());
        drag(wheel.findViewById(R.id.wheelPicker), Constants.getDayList().size(), 1);
        save.performClick();
        AppFlow.idle();
        assertEquals("开始自定义断食", text(main, R.id.fasttext));
        main.findViewById(R.id.startfast).performClick();
        assertEquals(26 * HOUR, AppPref.getEndTimeofFast(app) - AppPref.getStartTimeofFast(app));

        tab(main, 1);
        row(main.findViewById(R.id.fastview), 1).performClick();
        // With a fast running, picking the 16-hour plan asks first; save confirms and resets the
        // length.
        AppFlow.clickInDialog(R.id.save);
        assertEquals(16 * HOUR, AppPref.getEndTimeofFast(app) - AppPref.getStartTimeofFast(app));
        assertEquals(Constants.TITLE_16_HOUR, text(main, R.id.text));
    }

    @Test
    public void runningFastCountsUpOrDownIntoOvertimeChangesPlanAndCancels() throws Exception {
        AppPref.setFastType(app, Constants.FAST_16HOURS);
        AppPref.setIsCancelFast(app, false);
        AppPref.setIsFastTimerStart(app, true);
        MainActivity main = AppFlow.toMain();
        ProgressBar circle = main.findViewById(R.id.fastingprogreesbar);
        int[] ids = {R.id.timeroffasttext, R.id.timerofElapsed, R.id.toptext_fast, R.id.elapasedtex};
        startedAgo(4 * HOUR);
        // Counting down, four of sixteen hours leaves 11:59:5x and 25%; each dot in the regex
        // matches a character round the percent.
        shows(main, "11 : 59 : 5\\d;04 : 00 : 0\\d;剩余时间 .75%.;已用时间 .25%.", ids);
        assertEquals(25, circle.getProgress());
        AppPref.setIsDown(app, false);
        // With isDown off the two times and the two labels swap, while the circle stays at 25.
        shows(main, "04 : 00 : 0\\d;11 : 59 : 5\\d;已用时间 .25%.;剩余时间 .75%.", ids);
        assertEquals(25, circle.getProgress());
        startedAgo(18 * HOUR);
        // Eighteen of sixteen hours is 112.5%, shown as 113% here and 112% counting down; the
        // circle stops at 100 and two hours of overtime show.
        shows(main, "18 : 00 : 0\\d;02 : 00 : 0\\d;已用时间 .113%.;Extra Time", ids);
        assertEquals(100, circle.getProgress());
        AppPref.setIsDown(app, true);
        shows(main, "18 : 00 : 0\\d;02 : 00 : 0\\d;已用时间 .112%.;Extra Time", ids);

        main.findViewById(R.id.editfast).performClick();
        row(AppFlow.latestDialog().findViewById(R.id.viewfast), 0).performClick();
        AppFlow.clickInDialog(R.id.save);
        // Row 0 of the edit dialog switches the running fast to 12 hours from the same start.
        assertEquals(AppPref.getStartTimeofFast(app) + 12 * HOUR, AppPref.getEndTimeofFast(app));
        assertEquals(Constants.TITLE_12_HOUR, text(main, R.id.text));
        main.findViewById(R.id.cancelfast).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.notfastingLayout).getVisibility());
        // the cancelled fast's timer stops
        Thread.sleep(50);
        AppFlow.idle();
        // Moving the start after cancelling must not reach the screen: 1.5 s later the text still
        // reads 18 hours, so no timer updates it.
        startedAgo(2 * HOUR);
        Thread.sleep(1500);
        AppFlow.idle();
        assertTrue(text(main, R.id.timeroffasttext).startsWith("18 : 00"));
        // the cancelled fast is over: the next plan starts afresh, without asking
        tab(main, 1);
        // Once cancelled, picking a plan no longer asks and just shows it ready to start.
        row(main.findViewById(R.id.fastview), 1).performClick();
        AppFlow.idle();
        assertEquals("开始16小时断食", text(main, R.id.fasttext));
    }

    /** Drags the wheel up by items rows (its height over its count of items). */
    static void drag(LoopView wheel, int count, int items) {
        AppFlow.idle();
        // Pressing one pixel above the bottom leaves the full height to drag upward.
        float y = wheel.getHeight() - 1;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Each item takes height / count pixels: a 300-pixel wheel of 24 items moved by 2 travels
        // 25 pixels.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, y - items * wheel.getHeight() / (float) count, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, y - items * wheel.getHeight() / (float) count, 0));
    }

    static Set<Thread> timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    void startedAgo(long millis) {
        AppPref.setStartTimeofFast(app, System.currentTimeMillis() - millis);
        // Keeps the end 16 hours after the moved start, as the 16-hour plan would.
        AppPref.setEndTimeofFast(app, AppPref.getStartTimeofFast(app) + 16 * HOUR);
    }

    static void tab(MainActivity main, int position) {
        ((TabLayout) main.findViewById(R.id.slidinglayout)).getTabAt(position).select();
        AppFlow.idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits (3 s at most) for the timer thread's ticks until the texts of ids, joined by ';', match regex. */
    static void shows(Activity activity, String regex, int... ids) throws Exception {
        String shown = "";
        // 150 tries of 20 ms give the 3 s limit; texts join in ids order, e.g. "04 : 00 : 01;11 :
        // 59 : 59".
        for (int i = 0; i < 150 && !shown.matches(regex); i++) {
            Thread.sleep(20);
            AppFlow.idle();
            shown = "";
            for (int id : ids) {
                shown += (shown.isEmpty() ? "" : ";") + text(activity, id);
            }
        }
        assertTrue(shown + " !~ " + regex, shown.matches(regex));
    }

    /** The row at position of a list, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppFlow.idleFor(100);
        // Scrolling plus 100 ms of looper time let the row be laid out; before that the holder
        // lookup gives null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Answers the open date picker and then the time picker with time; returns time to the minute. */
    static long pickDateTime(long time) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(time);
        DatePickerDialog date = (DatePickerDialog) AppFlow.latestDialog();
        date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        // Confirming the date opens the time picker, so the two are answered in that order.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        TimePickerDialog clock = (TimePickerDialog) AppFlow.latestDialog();
        clock.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        // Seconds are dropped to match the pickers: 10:15:42.500 comes back as 10:15:00.000.
        return time - time % 60000L;
    }

    /** Clicks button in FastAdd and hands its result back to the fragment that opened it. */
    static void close(MainActivity main, FastAdd add, int button) {
        add.findViewById(button).performClick();
        // FastAdd was started for a result from MainActivity, so its result code and intent go
        // back there, keyed by its own intent, for the opening fragment.
        shadowOf(main).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        AppFlow.idle();
    }
}
