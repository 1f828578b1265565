/*
 * Reads and writes the fasting and weight tables defined by the base helper, and computes fasting
 * statistics inside SQLite. Insert, update and delete methods each open the writable database and
 * map their parameters onto the column constants, addressing rows by their autoincrement id. The
 * list readers return rows newest first for history screens, while getFastHistoryData returns rows
 * oldest first with whole hours per fast. The aggregate queries turn millisecond start and end
 * times into hours. monthlyReport returns weight points keyed 0..n-1 in date order, converted to
 * pounds when the kg preference is off.
 */
package com.callenia.fasting.tracker.Db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.callenia.fasting.tracker.models.HistoryData;
import com.callenia.fasting.tracker.models.StatisticsRowDBModel;
import com.callenia.fasting.tracker.models.WeightModel;
import com.callenia.fasting.tracker.models.data_model;
import com.callenia.fasting.tracker.utils.AppPref;
import com.callenia.fasting.tracker.utils.Constants;
import com.callenia.fasting.tracker.utils.MyApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DemoDB extends BaseAppDB {

    Context context;


    public DemoDB(Context mContext) {
        super(mContext);
        context = mContext;
    }


    /**
     * Returns the new row id, or -1 when SQLite rejects the insert, as SQLiteDatabase.insert does;
     * historyID is not supplied, so SQLite assigns it.
     */
    public long addFastingHistory(String TotalFastHourString, String strTitle, long startTime, long endTime,
            int emojiposition, String notes, long historyDate, String strfastTime) {

        // Opening the writable database is what makes the helper run onCreate on first use.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues c = new ContentValues();
        c.put(KEY_TYPE_HOUR_OF_FAST, TotalFastHourString);
        c.put(KEY_TYPE_TITLE, strTitle);
        c.put(KEY_TYPE_START_TIME, startTime);
        c.put(KEY_TYPE_END_TIME, endTime);
        c.put(KEY_TYPE_EMOJI_POSITION, emojiposition);
        c.put(KEY_TYPE_NOTES, notes);
        c.put(KEY_TYPE_HISTORY_DATE, historyDate);
        c.put(KEY_TYPE_FAST_TIME, strfastTime);

        return db.insert(TABLE_FASTS_HISTORY, null, c);
    }

    public long addWeight(double weight, long historyDate) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues c = new ContentValues();
        c.put(KEY_TYPE_WEIGHT_IN_KG, weight);
        c.put(KEY_TYPE_WEIGHT_HISTORY_DATE, historyDate);
        return db.insert(TABLE_WEIGHT_HISTORY, null, c);
    }

    /**
     * Only the times, emoji, notes and fast-time text change; title, hour-of-fast and history date
     * keep their stored values. The result is the number of rows whose historyID equals id, so 0
     * means no row matched.
     */
    public long updateFastingHistory(long startTime, long endTime,
                                     int emojiposition, String notes, String strfastTime, int id) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues c = new ContentValues();
        c.put(KEY_TYPE_START_TIME, startTime);
        c.put(KEY_TYPE_END_TIME, endTime);
        c.put(KEY_TYPE_EMOJI_POSITION, emojiposition);
        c.put(KEY_TYPE_NOTES, notes);
        c.put(KEY_TYPE_FAST_TIME, strfastTime);

        return db.update(TABLE_FASTS_HISTORY, c, KEY_TYPE_HISTORY_ID + " =?", new String[]{String.valueOf(id)});
    }

    /**
     * Returns the count of updated rows, which is 0 when no weigh-in has this id.
     */
    public long updateWeight(double weight, long historyDate, int id) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues c = new ContentValues();
        c.put(KEY_TYPE_WEIGHT_IN_KG, weight);
        c.put(KEY_TYPE_WEIGHT_HISTORY_DATE, historyDate);
        return db.update(TABLE_WEIGHT_HISTORY, c, KEY_TYPE_WEIGHT_HISTORY_ID + " =?", new String[]{String.valueOf(id)});
    }


    /**
     * The list is created before anything can throw, so callers always get a non-null list. It is
     * empty when the table has no rows, or holds the rows read before an exception was caught.
     * Columns are looked up by name, so the order in which the table declares them does not
     * matter.
     */
    public ArrayList<HistoryData> getAllHisroyList() {

        ArrayList<HistoryData> historyDataArrayList = null;
        try {
            historyDataArrayList = new ArrayList<HistoryData>();
            SQLiteDatabase db = getReadableDatabase();

            // Rows come back newest history date first.
            Cursor c = db.rawQuery(selectStarFrom + TABLE_FASTS_HISTORY + " ORDER BY " + KEY_TYPE_HISTORY_DATE + " DESC ", null);

            if (c != null && c.moveToFirst()) {
                do {
                    HistoryData model = new HistoryData();

                    model.setId(c.getInt(c.getColumnIndex(KEY_TYPE_HISTORY_ID)));

                    Log.d("IDddd", "" + model.getId());

                    model.setFastHour(c.getString(c.getColumnIndex(KEY_TYPE_HOUR_OF_FAST)));
                    model.setTitleOfFast(c.getString(c.getColumnIndex(KEY_TYPE_TITLE)));
                    model.setStartTime(c.getLong(c.getColumnIndex(KEY_TYPE_START_TIME)));
                    model.setEndTime(c.getLong(c.getColumnIndex(KEY_TYPE_END_TIME)));
                    model.setNote(c.getString(c.getColumnIndex(KEY_TYPE_NOTES)));
                    model.setHistoryDate(c.getLong(c.getColumnIndex(KEY_TYPE_HISTORY_DATE)));
                    model.setEmojipos(c.getInt(c.getColumnIndex(KEY_TYPE_EMOJI_POSITION)));
                    model.setTotaltimeofFast(c.getString(c.getColumnIndex(KEY_TYPE_FAST_TIME)));
                    historyDataArrayList.add(model);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return historyDataArrayList;
    }

    /**
     * Follows the same pattern as the fast history reader: a non-null list, newest weigh-in first,
     * with the date column handed to the model's start time.
     */
    public ArrayList<WeightModel> getWeightHistory() {

        ArrayList<WeightModel> historyDataArrayList = null;
        try {
            historyDataArrayList = new ArrayList<WeightModel>();
            SQLiteDatabase db = getReadableDatabase();

            Cursor c = db.rawQuery(selectStarFrom + TABLE_WEIGHT_HISTORY + " ORDER BY " + KEY_TYPE_WEIGHT_HISTORY_DATE + " DESC ", null);

            if (c != null && c.moveToFirst()) {
                do {

                    WeightModel model = new WeightModel();
                    model.setId(c.getInt(c.getColumnIndex(KEY_TYPE_WEIGHT_HISTORY_ID)));
                    model.setWeight(c.getDouble(c.getColumnIndex(KEY_TYPE_WEIGHT_IN_KG)));
                    model.setStartTime(c.getLong(c.getColumnIndex(KEY_TYPE_WEIGHT_HISTORY_DATE)));
                    historyDataArrayList.add(model);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return historyDataArrayList;
    }

    public ArrayList<StatisticsRowDBModel> getFastHistoryData() {
        ArrayList<StatisticsRowDBModel> list = null;
        try {
            list = new ArrayList<StatisticsRowDBModel>();

            SQLiteDatabase db = getReadableDatabase();
            // Each row yields its history date as "dd MMM" and the fast length in whole hours.
            // Start and end are integer-divided to seconds, then divided by 3600.0 and rounded.
            // For example, start 0 and end 9,000,000 ms give 9000 s, which is 2.5 h and rounds to
            // 3.
            Cursor cursor = db.rawQuery("select historyDate,\n" +
                    "round((endTime/1000- startTime/1000)/60.0/60.0) diff1\n" +
                    "from FastHistory \n" +
                    "order by historyDate asc", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    StatisticsRowDBModel rowModel = new StatisticsRowDBModel();

                    rowModel.setGroupName(Constants.getFormattedDate(cursor.getLong(0), "dd MMM"));
                    rowModel.setTotalHours(cursor.getInt(1));

                    list.add(rowModel);

                    Log.d("diifhours", "" + cursor.getInt(1));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Returns the number of rows removed, which is 0 when no fast has this id.
     */
    public long deleteFastHistory(int id) {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(TABLE_FASTS_HISTORY, KEY_TYPE_HISTORY_ID + " =?", new String[]{String.valueOf(id)});
    }

    public long deleteWeightHistory(int id) {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(TABLE_WEIGHT_HISTORY, KEY_TYPE_WEIGHT_HISTORY_ID + " =?", new String[]{String.valueOf(id)});
    }

    /**
     * Gives the largest stored end time, in the same milliseconds it was written with.
     */
    public long getLastFastMilliSecond() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor mCursor = db.rawQuery("select max(" + KEY_TYPE_END_TIME + ") from " + TABLE_FASTS_HISTORY + " ", null);
        try {
            if (mCursor.moveToFirst()) {
                return mCursor.getLong(0);
            }
        } finally {
            // The finally block closes the cursor both on the early return and on the fall-through
            // path.
            mCursor.close();
        }
        return 0;
    }

    public double getLongestPast() {
        SQLiteDatabase db = getReadableDatabase();
        // Each fast's length is the difference of two Julian day numbers times 24. A fast from
        // 20:00 to 12:00 the next day is 0.6667 days, or 16 hours. max picks the longest fast,
        // round drops the decimals, and ifnull turns the NULL from an empty table into 0.
        Cursor mCursor = db.rawQuery("select ifnull(round(max(Cast ((JulianDay(datetime(endTime/1000,'unixepoch','localtime')) - JulianDay(datetime(startTime/1000,'unixepoch','localtime'))) * 24 As real)),0),0) diff\n" +
                "from FastHistory", null);
        try {
            if (mCursor.moveToFirst()) {
                return mCursor.getDouble(0);
            }
        } finally {
            mCursor.close();
        }
        return 0;
    }

    public double getTotalHour() {
        SQLiteDatabase db = getReadableDatabase();
        // Uses the same per-fast hours as getLongestPast, but sums them over all rows before
        // rounding, so 2.4 h plus 2.4 h gives 5 rather than 4.
        Cursor mCursor = db.rawQuery("select ifnull(round(sum(Cast ((JulianDay(datetime(endTime/1000,'unixepoch','localtime')) - JulianDay(datetime(startTime/1000,'unixepoch','localtime'))) * 24 As real)),0),0) totalfasthours\n" +
                "from FastHistory", null);
        try {
            if (mCursor.moveToFirst()) {
                return (mCursor.getDouble(0));
            }
        } finally {
            mCursor.close();
        }
        return 0;
    }

    public int getAverage7dayFasts() {
        // The cast to Integer truncates each fast before averaging: 15.9 h and 16.2 h become 15
        // and 16, which average 15.5 and round to 16.
        SQLiteDatabase db = getReadableDatabase();
        // average over the seven most recent fasts only
        Cursor mCursor = db.rawQuery("select ifnull(round(avg(Cast ((JulianDay(datetime(endTime/1000,'unixepoch','localtime')) - JulianDay(datetime(startTime/1000,'unixepoch','localtime'))) * 24 As Integer)),0),0) diff\n" +
                "from (select * from FastHistory\n" +
                "order by historyDate DESC\n" +
                "limit 7)", null);
        try {
            if (mCursor.moveToFirst()) {
                return mCursor.getInt(0);
            }
        } finally {
            mCursor.close();
        }
        return 0;
    }

    public int getTotalFast() {
        SQLiteDatabase db = getReadableDatabase();
        // count(*) always returns one row, so this yields 0 on an empty table.
        Cursor mCursor = db.rawQuery("select count(*) totalfast from FastHistory", null);
        try {
            if (mCursor.moveToFirst()) {
                return mCursor.getInt(0);
            }
        } finally {
            mCursor.close();
        }
        return 0;
    }

    /**
     * Keys run 0, 1, 2 and so on in ascending date order, and LinkedHashMap keeps that insertion
     * order for callers that iterate it.
     */
    public LinkedHashMap monthlyReport() {
        SQLiteDatabase db = getWritableDatabase();
        LinkedHashMap<Integer, data_model> map = new LinkedHashMap<>();
        // The weight is rounded to two decimals, and the label is the day followed by the month
        // abbreviation. Casting the day to int drops its leading zero, so 5 March gives "5 Mar".
        Cursor mCursor = db.rawQuery("select round(WeightInKG,2)Weight, cast (strftime('%d',date(weightHistoryDate/1000,'unixepoch','localtime')) as int) || ' ' || " +
                "case strftime('%m',date(`weightHistoryDate`/1000,'unixepoch','localtime')) " +
                "when '01' then 'Jan' " +
                "when '02' then 'Feb' " +
                "when '03' then 'Mar' " +
                "when '04' then 'Apr' " +
                "when '05' then 'May' " +
                "when '06' then 'Jun' " +
                "when '07' then 'Jul' "+
                "when '08' then 'Aug' " +
                "when '09' then 'Sep' " +
                "when '10' then 'Oct' " +
                "when '11' then 'Nov' " +
                "when '12' then 'Dec' else '' end w_days  " +
                "from weightHistory  " +
                "order by weightHistoryDate", null);
        int count = 0;
        if (mCursor.moveToFirst()) {
            do {
                data_model dataModel = new data_model();
                // The unit preference is read for every row. When it is off, the kilogram value
                // from the database goes through Constants.kgtoLb before being stored as a float.
                if (AppPref.getISKg(MyApplication.getInstance())) {
                    dataModel.setValue(mCursor.getFloat(0));
                } else {
                    dataModel.setValue((float) Constants.kgtoLb(mCursor.getFloat(0)));
                }
                dataModel.setDate(String.valueOf(mCursor.getString(1)));
                map.put(count, dataModel);
                count++;
            } while (mCursor.moveToNext());
        }

        // The cursor is closed only after the loop, once every row has been copied into the map.
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();     // close cursor once all task done
        }
        return map;
    }
}
