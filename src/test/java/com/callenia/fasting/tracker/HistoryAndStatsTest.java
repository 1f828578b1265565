/*
 * Checks the history tab against fasts and weights written straight into DemoDB, each fast set at
 * 20:00 of a chosen day. The first test edits and deletes fasts through FastAdd and watches the
 * list and statistics pages follow; the second compares the statistics texts and charts with
 * numbers worked out from eight fasts and two weights.
 */
package com.callenia.fasting.tracker;

import static com.callenia.fasting.tracker.TimerAndFastsTest.HOUR;
import static com.callenia.fasting.tracker.TimerAndFastsTest.close;
import static com.callenia.fasting.tracker.TimerAndFastsTest.pickDateTime;
import static com.callenia.fasting.tracker.TimerAndFastsTest.row;
import static com.callenia.fasting.tracker.TimerAndFastsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.callenia.fasting.tracker.Db.DemoDB;
import com.callenia.fasting.tracker.activities.FastAdd;
import com.callenia.fasting.tracker.activities.MainActivity;
import com.callenia.fasting.tracker.activities.Setting;
import com.callenia.fasting.tracker.models.HistoryData;
import com.callenia.fasting.tracker.models.data_model;
import com.callenia.fasting.tracker.utils.AppPref;
import com.callenia.fasting.tracker.utils.Constants;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryAndStatsTest {
    /**
     * The app reads the same database, so records added here appear once a screen loads or
     * reloads.
     */
    final DemoDB db = new DemoDB(RuntimeEnvironment.getApplication());

    /** 20:00 of a day of January 2024. */
    static long jan(int day) {
        Calendar at = Calendar.getInstance();
        at.set(2024, Calendar.JANUARY, day, 20, 0, 0);
        // Calendar keeps the current milliseconds after set, so they are dropped to make each day
        // give the same instant on every call.
        return at.getTimeInMillis() / 1000 * 1000;
    }

    void fast(int day, double hours, String note) {
        db.addFastingHistory(Constants.FAST_16HOURS, "", jan(day), jan(day) + (long) (hours * HOUR), 2, note, jan(day), "");
    }

    MainActivity historyTab() throws Exception {
        MainActivity main = AppFlow.toMain();
        TimerAndFastsTest.tab(main, 2);
        return main;
    }

    /**
     * Pager item 0 holds the statistics, item 1 the history list.
     */
    static void page(MainActivity main, int item) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(item);
        AppFlow.idle();
    }

    @Test
    public void journeyRowEditsOrDeletesAFastAndTheListAndStatisticsFollow() throws Exception {
        fast(1, 16, "");
        fast(3, 12, "tired");
        MainActivity main = historyTab();
        page(main, 1);
        RecyclerView list = main.findViewById(R.id.historyView);
        // The list is newest first: row 0 is the day-3 fast, whose note shows the message icon.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.messageicon).getVisibility());

        row(list, 0).performClick();
        FastAdd add = AppFlow.next(main, FastAdd.class);
        add.findViewById(R.id.endlayout).performClick();
        pickDateTime(jan(3) - HOUR);
        // An end one hour before the day-3 start is refused with a toast and FastAdd stays open.
        add.findViewById(R.id.save).performClick();
        assertEquals("End time must be after start time", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        add.findViewById(R.id.endlayout).performClick();
        pickDateTime(jan(3) + 14 * HOUR);
        add.findViewById(R.id.emoji4).performClick();
        ((EditText) add.findViewById(R.id.note)).setText("fine");
        close(main, add, R.id.save);
        HistoryData saved = db.getAllHisroyList().get(0);
        assertEquals(jan(3) + 14 * HOUR + " 4 fine", saved.getEndTime() + " " + saved.getEmojipos() + " " + saved.getNote());
        assertEquals("14h 00m", text(main, R.id.fasttime));
        page(main, 0);
        // Total hours are 16 from day 1 plus the edited 14 from day 3, 30 h.
        assertEquals("30 h", text(main, R.id.totalhour));

        page(main, 1);
        row(list, 1).performClick();
        // Row 1 is now the day-1 fast; deleting it leaves one fast in both list and totals.
        close(main, AppFlow.next(main, FastAdd.class), R.id.delete);
        assertEquals(1, list.getAdapter().getItemCount());
        page(main, 0);
        assertEquals("1", text(main, R.id.totalfast));

        // a fast saved meanwhile is listed when the settings come back changed
        page(main, 1);
        fast(5, 16, "");
        shadowOf(main).clickMenuItem(R.id.setting);
        Setting setting = AppFlow.next(main, Setting.class);
        ((Spinner) setting.findViewById(R.id.spinner)).setSelection(11);
        AppFlow.idleFor(100);
        setting.onBackPressed();
        // The list reloads only when Setting's result reaches MainActivity, which brings in the
        // day-5 fast added after the screen loaded.
        shadowOf(main).receiveResult(setting.getIntent(), shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        AppFlow.idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Empty table, rounding, the 7-fast average over the most recent only, bars in date order, weights in lb and kg. */
    @Test
    public void statisticsShowWhatDemoDbComputesFromTheSavedFastsAndWeights() throws Exception {
        // With no rows each total is zero and the bar data and monthly report are empty.
        assertEquals("0 0.0 0.0 0 [] {}", db.getTotalFast() + " " + db.getTotalHour() + " " + db.getLongestPast() + " "
                + db.getAverage7dayFasts() + " " + db.getFastHistoryData() + " " + db.monthlyReport());
        double[] hours = {40, 16, 12, 18, 16.5, 13, 14, 20.75};
        for (int day = 1; day <= hours.length; day++) {
            fast(day, hours[day - 1], "");
        }
        db.addWeight(77.256, jan(9));
        db.addWeight(80, jan(2));
        AppPref.setIsKg(RuntimeEnvironment.getApplication(), false);
        MainActivity main = historyTab();
        // The hours sum to 150.25, shown as 150 h; the longest is day 1's 40 h; the last seven sum
        // to 110.25, an average of 15.75 shown as 15 h.
        assertEquals("8 150 h 40 h 15 h", text(main, R.id.totalfast) + " " + text(main, R.id.totalhour) + " "
                + text(main, R.id.longestfast) + " " + text(main, R.id.fast7daywise));
        // One bar per fast in date order, with 16.5 and 20.75 rounded to 17 and 21.
        assertEquals("[40.0, 16.0, 12.0, 18.0, 17.0, 13.0, 14.0, 21.0]", ys(main.findViewById(R.id.barchart)));
        Chart<?> weights = main.findViewById(R.id.ST_chart1);
        // With kg off, weights show in pounds in date order: day 2's 80 kg, 176.37 lb, comes first
        // though it was added second.
        assertEquals("[176.37, 170.33]", ys(weights));
        assertEquals("176.37 lb", weights.getData().getValueFormatter().getFormattedValue(176.37f, null, 0, null));
        assertEquals(" 01 Jan ", db.getFastHistoryData().get(0).getGroupName());
        AppPref.setIsKg(RuntimeEnvironment.getApplication(), true);
        // With kg back on, the first monthlyReport entry is day 2's weight of 80.0.
        data_model first = (data_model) db.monthlyReport().get(0);
        assertEquals("2 Jan 80.0", first.getDate() + " " + first.getValue());
    }

    static String ys(Chart<?> chart) {
        List<Double> ys = new ArrayList<>();
        for (Entry entry : chart.getData().getDataSets().get(0).getValues()) {
            // Rounds to two decimals so float noise stays out of the string: a y of 16.504 gives
            // round(1650.4) = 1650, so 16.5.
            ys.add(Math.round(entry.getY() * 100) / 100.0);
        }
        return ys.toString();
    }
}
