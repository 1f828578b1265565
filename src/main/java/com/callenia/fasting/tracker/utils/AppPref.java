/*
 * Stores the app's flags, fast-timer state and display settings in one SharedPreferences file,
 * with one getter and one setter per key. Each accessor opens the same file through the
 * application context, and each setter writes through commit. A getter for a key that was never
 * written returns its own default, and these defaults differ by key. Most are false, 0 or an empty
 * string, but the cancel status, isKG and isDown start as true, and the date format starts as
 * dd/MM/yyyy.
 */
package com.callenia.fasting.tracker.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPref {
    /**
     * File name used by every accessor below. Changing it, or any key string, makes earlier saved
     * values unreachable, because the old entries stay under the old names.
     */
    static final String MyPref ="userPref";
    static final String IS_TERMS_ACCEPT="IS_TERMS_ACCEPT";
    static final String IS_RATE_US="IS_RATE_US";
    static final String IS_ADFREE="IS_ADFREE";

    static final String FAST_TYPE="fastType";

    //timer
    static final String TOTAL_MILLIESECOND_OF_FAST="totlMilleOFFast";
    /**
     * The timer keys hold the state of one fast: whether it is running or was cancelled, its
     * start, end and total times as longs, and the saved hour and day index positions.
     */
    static final String IS_FAST_START="isFastStart";
    static final String IS_FAST_CANEL="isFastCancel";
    static final String FAST_START_TIME="fastStartTime";
    static final String FAST_END_TIME="fastEndTime";
    static final String HOUR_INDEX="hourIndex";
    static final String DAY_INDEX="dayIndex";


    //setting
    static final String IS_DOWN="isDown";
    /**
     * Settings keys; each matching getter below supplies its own default when the key is absent.
     */
    static final String IS_KG="isKG";
    static final String DATE_FORMAT="dateFormat";
    static final String IS_24_HOUR="is24Hour";

    // always reports ad-free
    public static boolean getIsAdfree(Context context) {
        return  true;
    }

    // set Adfree pref
    public static void setIsAdfree(Context context, boolean isAdFree)
    {
        // Mode 0 is MODE_PRIVATE, so the file belongs to this app alone.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_ADFREE,isAdFree);
        // commit runs the disk write on the calling thread and returns a success flag, which is
        // discarded here.
        editor.commit();
    }

    // get Rate us pref status
    public static boolean ISRateUS(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        // Stays false until setRateUS(context, true) has been committed.
        return prefs.getBoolean(IS_RATE_US,false);
    }

    // set Rate us pref status
    public static void setRateUS(Context context, boolean isRateUs)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_RATE_US,isRateUs);
        editor.commit();
    }

    // get terms accepted status
    public static boolean IsTermsAccept(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        // False on a fresh install, so the terms count as not accepted until setIsTermsAccept
        // stores true.
        return prefs.getBoolean(IS_TERMS_ACCEPT,false);
    }

    // set terms accepted status
    public static void setIsTermsAccept(Context context, boolean isTermsAccept)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_TERMS_ACCEPT,isTermsAccept);
        editor.commit();
    }

    // save Fast Type in preference
    public static void setFastType(Context context, String strFastType)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(FAST_TYPE,strFastType);
        editor.commit();
    }

    // get Fast Type from preference
    public static String getFastType(Context context)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        // Gives an empty string rather than null when no fast type is stored.
        return prefs.getString(FAST_TYPE,"");
    }

    // save total fast time in millisecond
    public static void setTotalMilliesecondOfFast(Context context, long totalMilllisecond)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(TOTAL_MILLIESECOND_OF_FAST,totalMilllisecond);
        editor.commit();
    }

    // get time in millisecond
    public static long getTotalMillesecondofFast(Context context)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        // Returns 0 when nothing was saved, so callers cannot tell an unsaved total from a saved
        // zero.
        return prefs.getLong(TOTAL_MILLIESECOND_OF_FAST,0);
    }

    // set timer start/finish status
    public static void setIsFastTimerStart(Context context, boolean isFastStart)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_FAST_START,isFastStart);
        editor.commit();
    }

    // get timer start/finish status
    public static boolean getIsFastTimerStart(Context context)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
       // False by default, so a fresh install reports no running fast.
       return prefs.getBoolean(IS_FAST_START,false);
    }

    // set fast cancel status
    public static void setIsCancelFast(Context context, boolean isCancelFast)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_FAST_CANEL,isCancelFast);
        editor.commit();
    }
    // get fast cancel status
    public static boolean getIsCancelFast(Context context)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        // Defaults to true, unlike the start flag: before either is written, getIsFastTimerStart
        // returns false and this returns true.
        return prefs.getBoolean(IS_FAST_CANEL,true);
    }

    // save fast start time
    public static void setStartTimeofFast(Context context, long totalMilllisecond)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(FAST_START_TIME,totalMilllisecond);
        editor.commit();
    }

    // get fast start time
    public static long getStartTimeofFast(Context context)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        // Returns 0 when no start time was stored; getEndTimeofFast below does the same for the
        // end time.
        return prefs.getLong(FAST_START_TIME,0);
    }

    // save fast end time
    public static void setEndTimeofFast(Context context, long totalMilllisecond)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(FAST_END_TIME,totalMilllisecond);
        editor.commit();
    }

    // get fast end time
    public static long getEndTimeofFast(Context context)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        return prefs.getLong(FAST_END_TIME,0);
    }
    // set Hour index position
    public static void setHourIndexPos(Context context, int hourIndex)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(HOUR_INDEX,hourIndex);
        editor.commit();
    }
    // get hour index position
    public static int getHourIndexPos(Context context)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
       // Position 0 when never saved.
       return  prefs.getInt(HOUR_INDEX,0);
    }

    // set day index position
    public static void setDayIndexPos(Context context, int dayIndex)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(DAY_INDEX,dayIndex);
        editor.commit();
    }
    // get day index position
    public static int getDayIndexPos(Context context)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        // Position 0 when never saved, matching the hour index default.
        return  prefs.getInt(DAY_INDEX,0);
    }

    // set whether weight is in KG
    public static void setIsKg(Context context, boolean isKg)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_KG,isKg);
        editor.commit();
    }
    // get isKG
    public static boolean getISKg(Context context)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        // True by default, so weights count as kilograms until setIsKg(context, false) is stored.
        return prefs.getBoolean(IS_KG,true);
    }
    // set isDown
    public static void setIsDown(Context context, boolean isDown)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_DOWN,isDown);
        editor.commit();
    }
    //get isDown
    public static boolean getIsDown(Context context)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        // True when never set, like isKG.
        return prefs.getBoolean(IS_DOWN,true);
    }

    // set Date format
    public static void setDateFormat(Context context, String dateFormat)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DATE_FORMAT,dateFormat);
        editor.commit();
    }
    // get Date format
    public static String getDateFormat(Context context)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        // Falls back to the pattern dd/MM/yyyy. A stored string is returned as is, without any
        // check that it is a valid pattern.
        return prefs.getString(DATE_FORMAT,"dd/MM/yyyy");
    }

    // save Is24Hour
    public static void setIs24Hour(Context context, boolean Is24Hour)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_24_HOUR,Is24Hour);
        editor.commit();
    }
    // get is24Hour
    public static boolean getIs24Hour(Context context)
    {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(MyPref, 0);
        // False by default, so the 24-hour flag starts off until setIs24Hour(context, true).
        return prefs.getBoolean(IS_24_HOUR,false);
    }
}
