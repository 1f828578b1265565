/*
 * Defines the on-disk schema for two tables, one for fasts and one for weigh-ins. It keeps the
 * table and column names as public constants so the subclass can build its queries from the same
 * strings. SQLiteOpenHelper calls onCreate the first time the database file is opened, and
 * onCreate runs the two private builders that assemble CREATE TABLE text from the shared SQL
 * fragments. Raising the version makes onUpgrade drop both tables and call onCreate again, so
 * every stored row is lost on an upgrade.
 */
package com.callenia.fasting.tracker.Db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseAppDB extends SQLiteOpenHelper {

    public static final String KEY_TYPE_FAST_TIME = "fastTime";
    final private static String DB_NAME = "FastsCountDown.db";
    final private static int DB_VERSION = 1;

    public static final String KEY_TYPE_HOUR_OF_FAST = "HourofFast";
    public static final String KEY_TYPE_TITLE = "Title";
    public static final String KEY_TYPE_START_TIME = "startTime";
    public static final String KEY_TYPE_END_TIME = "endTime";
    public static final String KEY_TYPE_NOTES = "notes";
    public static final String KEY_TYPE_HISTORY_DATE = "historyDate";
    public static final String KEY_TYPE_HISTORY_ID = "historyID";
    public static final String KEY_TYPE_EMOJI_POSITION = "emojiPosition";

    public static final String KEY_TYPE_WEIGHT_IN_KG = "WeightInKG";
    public static final String KEY_TYPE_WEIGHT_HISTORY_DATE = "weightHistoryDate";
    public static final String KEY_TYPE_WEIGHT_HISTORY_ID = "weightHistoryID";


    public static final String TABLE_FASTS_HISTORY = "FastHistory";
    public static final String TABLE_WEIGHT_HISTORY = "WeightHistory";


    /**
     * These fragments are joined directly to names, so the leading and trailing spaces inside them
     * are what keep keywords and identifiers apart in the finished SQL.
     */
    public String createTable = "CREATE TABLE ";
    public String dropTable = "DROP TABLE IF EXISTS ";
    public String textType = " TEXT";
    public String integerType = " INTEGER";
    public String selectStarFrom = "SELECT  * FROM ";

    public BaseAppDB(Context mContext) {
        super(mContext, DB_NAME, null, DB_VERSION);
    }

    /* @param sqlite database*/
    @Override
    public void onCreate(SQLiteDatabase database) {
        String Create_History = createFastsHistory();
        database.execSQL(Create_History);

        String Create_Weight = createWeightHistory();
        database.execSQL(Create_Weight);

    }

    /**
     * @param db         sqlitedatabse
     * @param oldVersion Old version App  Database
     * @param newVersion New version App Database
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Both tables are dropped before onCreate runs again, because its plain CREATE TABLE
        // statements would fail on a table that still exists.
        String DROP_History_Table = dropTable + TABLE_FASTS_HISTORY;
        db.execSQL(DROP_History_Table);

        String DROP_Weight_Table = dropTable + TABLE_WEIGHT_HISTORY;
        db.execSQL(DROP_Weight_Table);


        onCreate(db);

    }


    private String createFastsHistory() {
        // Every column fragment but the last ends with a comma, and the last one closes the
        // parenthesis, so historyDate must stay the final piece appended. Column order in the
        // table follows the concatenation below, not the order in which these variables are
        // declared.
        String CREATE_FASTS_TABLE = createTable + TABLE_FASTS_HISTORY + " ( ";
        String KEY_type_historyID = KEY_TYPE_HISTORY_ID + integerType + " primary key AUTOINCREMENT,";

        String KEY_type_hourofFast = KEY_TYPE_HOUR_OF_FAST + textType + ",";
        String KEY_type_title = KEY_TYPE_TITLE + textType + ",";
        String KEY_type_emojiposition = KEY_TYPE_EMOJI_POSITION + integerType + ",";
        String KEY_type_notes = KEY_TYPE_NOTES + textType + ",";
        String KEY_type_fatstTime = KEY_TYPE_FAST_TIME + textType + ",";

        // Start, end and history date are NUMERIC columns; the subclass stores epoch milliseconds
        // in them and divides by 1000 before passing them to SQLite date functions.
        String KEY_type_start = KEY_TYPE_START_TIME + " NUMERIC" + ",";
        String KEY_type_end = KEY_TYPE_END_TIME + " NUMERIC" + ",";

        String KEY_type_historyDate = KEY_TYPE_HISTORY_DATE + " NUMERIC ) ";


        CREATE_FASTS_TABLE = CREATE_FASTS_TABLE + KEY_type_historyID + KEY_type_hourofFast + KEY_type_title
                + KEY_type_start + KEY_type_end + KEY_type_emojiposition + KEY_type_notes + KEY_type_fatstTime + KEY_type_historyDate;
        return CREATE_FASTS_TABLE;

    }

    private String createWeightHistory() {
        String Create_Weight_Table = createTable + TABLE_WEIGHT_HISTORY + " ( ";

        // This AUTOINCREMENT id is the key the subclass's update and delete methods match on.
        String KEY_type_pKID = KEY_TYPE_WEIGHT_HISTORY_ID + integerType + " primary key AUTOINCREMENT,";
        String KEY_type_weightInKg = KEY_TYPE_WEIGHT_IN_KG + " REAL" + ",";

        String KEY_type_weightHistoryDate = KEY_TYPE_WEIGHT_HISTORY_DATE + " NUMERIC ) ";

        Create_Weight_Table = Create_Weight_Table + KEY_type_pKID + KEY_type_weightInKg + KEY_type_weightHistoryDate;
        return Create_Weight_Table;

    }


}
