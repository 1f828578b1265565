/*
 * Shows the ad-score dialog and keeps points and ad-free expiry in static MISC fields, saving each
 * change to its own SharedPreferences file. show creates one shared AdScoreDialog and a fresh
 * AlertDialog. It then rebuilds scoreRows with a day/number pair per MISC.dailyRewards entry,
 * attaches the button listeners and calls refreshDialog. refreshDialog fills texts and colors from
 * MISC and from the count that getWatchedToday reads. addScore and extendExpiry change the values,
 * which appear only on the next refreshDialog.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderix.evrato.R;
import com.dorderix.evrato.utils.MISC;
import com.dorderix.evrato.utils.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import evrato.TextHelper;

public class AdScoreDialog {

    public static volatile AdScoreDialog singleton = null;

    /**
     * Rebuilt on every show. refreshDialog indexes MISC.dailyRewards by the same positions, so the
     * two lengths must match.
     */
    public List<Pair<TextView,TextView>> scoreRows = new ArrayList<>();

    /**
     * Points, ad-free time left, and one cell per reward of MISC.dailyRewards; its buttons watch a
     * reward ad and redeem MISC.adScoreCost points for MISC.adScoreDuration of ad-free time.
     */
    public static void show(Activity activity) {
        if (singleton == null) {
            synchronized (AdScoreDialog.class) {
                if (singleton == null) {
                    singleton = new AdScoreDialog();
                }
            }
        }
        AdScoreDialog scoreDialog = singleton;
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Widget_Evrato_dialog)).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) return;
        window.setContentView(R.layout.adscore_dialog);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout days = window.findViewById(R.id.adscore_days);
        // Cleared first because the singleton outlives each dialog; old pairs would point at views
        // of a dialog already gone.
        scoreDialog.scoreRows.clear();
        for (int i = 0; i < MISC.dailyRewards.length; i++) {
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            TextView day = new TextView(activity);
            day.setText("第" + (i + 1) + "次");
            day.setGravity(Gravity.CENTER);
            TextView num = new TextView(activity);
            num.setGravity(Gravity.CENTER);
            cell.addView(day);
            cell.addView(num);
            // Width 0 with weight 1 gives every cell an equal share of the row.
            days.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            scoreDialog.scoreRows.add(new Pair<>(day, num));
        }
        window.findViewById(R.id.adscore_close).setOnClickListener(new AdScoreCloseClickListener(scoreDialog, dialog));
        window.findViewById(R.id.adscore_watch).setOnClickListener(new AdScoreWatchClickListener(scoreDialog, activity, dialog));
        window.findViewById(R.id.adscore_redeem).setOnClickListener(
                new AdScoreRedeemClickListener(scoreDialog, new int[]{(int) MISC.adScoreDuration, MISC.adScoreCost}, activity, dialog));
        scoreDialog.refreshDialog(activity, dialog);
    }

    /**
     * Adds addScore to MISC.adScore with no bounds, so a negative amount lowers it, then saves the
     * total. The adscore argument is only checked for null.
     */
    public static void addScore(AdScoreDialog adscore, Activity activity, int addScore){
        Objects.requireNonNull(adscore);
        int score = MISC.adScore + addScore;
        MISC.adScore = score;
        activity.getSharedPreferences("evrato.adscore_score", Context.MODE_PRIVATE).edit().putInt("evrato.adscore_score", score).apply();
    }

    public static void extendExpiry(Activity activity, long addMills){
        long now = System.currentTimeMillis();
        // An expired time restarts from now. If it ended an hour ago, adding 30 minutes gives 30
        // minutes from now rather than a time still in the past.
        if ( MISC.adFreeExpire < now ){
            MISC.adFreeExpire = now;
        }

        long expire = MISC.adFreeExpire + addMills;
        MISC.adFreeExpire = expire;
        activity.getSharedPreferences("evrato.adscore_expire", Context.MODE_PRIVATE).edit().putLong("evrato.adscore_expire", expire).apply();

        TTBannerClass.destroyAll();
    }

    public final void refreshDialog(Activity activity, AlertDialog dialog){

        // Returns without changes when the dialog is gone or closed.
        if ( dialog == null || !dialog.isShowing() ) return;

        Window window = dialog.getWindow();
        if ( window == null ) return;

        TextView score = window.findViewById(R.id.adscore_score);
        TextView expire = window.findViewById(R.id.adscore_expire);

        if ( score != null ){
            score.setText(String.format( activity.getString(R.string.adscore_points_format), MISC.adScore ));
        }

        if ( expire != null ){
            // The extra second rounds up: 59,500 ms left becomes 60,500 and shows one minute
            // instead of 59 seconds. A past expiry clamps to 0, for which formatRemaining returns
            // an empty string.
            long duration = MISC.adFreeExpire - System.currentTimeMillis() + 1000;
            duration = ( duration < 0 )?0:duration;
            expire.setText(String.format( activity.getString(R.string.adscore_expire_format), formatRemaining( duration ) ));
        }

        int index = 0;
        int today = getWatchedToday(activity);
        while (index < scoreRows.size()){
            TextView day = scoreRows.get(index).first;
            TextView num = scoreRows.get(index).second;

            int color = 0;
            // With three rewards and a count of 2, rows 0 and 1 are marked watched. Row 2 gets the
            // last-row color only once all three are watched.
            if ( index < today ){
                int dayColor = R.color.adscore_day_watched;
                if ( index == scoreRows.size() -1 ){ //last
                    dayColor = R.color.adscore_day_last;
                }
                day.setBackgroundColor(activity.getResources().getColor(dayColor));
                color = activity.getResources().getColor(dayColor);
            } else {
                day.setBackgroundColor(activity.getResources().getColor(R.color.adscore_day_bg));
                color = activity.getResources().getColor(R.color.adscore_num_unwatched);
            }

            num.setTextColor(color);
            num.setText("+"+String.valueOf(MISC.dailyRewards[index]));
            index++;
        }

    }

    /**
     * Seconds are added only when no hour or minute part applied. For example, 3,725,000 ms gives
     * 1 hour, leaving 125,000, then 2 minutes, leaving 5,000, whose seconds are dropped. Under
     * 1,000 ms the result stays empty.
     */
    public final String formatRemaining(long remaining){
        String result = "";

        long hourMillis = 60L*60*1000;
        if (remaining >= hourMillis){
            result = TextHelper.builderOf(result).append(remaining / hourMillis).append("小时").toString();
            remaining %= hourMillis;
        }

        long minuteMillis = 60L*1000;
        if (remaining >= minuteMillis){
            result = TextHelper.builderOf(result).append(remaining / minuteMillis).append("分钟").toString();
            remaining %= minuteMillis;
        }

        if ( result.equals("") && remaining>=1000 ){
            result = TextHelper.builderOf(result).append(remaining / 1000).append("秒").toString();
        }

        return result;
    }

    /**
     * Returns the number stored after today's date in the "evrato.adscore_watched" tag, skipping
     * one separator character, so today's date, a separator and 2 give 2. A tag from another day
     * gives 0, as does text that fails to parse. The date uses the default locale and the device
     * clock.
     */
    public final int getWatchedToday(Activity activity){
        int watched = 0;
        SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date today = new Date(System.currentTimeMillis());
        String dateTag = yyyyMMdd.format(today);

        SharedPreferences adscore_watched = activity.getSharedPreferences("evrato.adscore_watched", Context.MODE_PRIVATE);
        String tag = adscore_watched.getString("evrato.adscore_watched", "");
        if (tag.startsWith(dateTag)){
            try{
                watched = Integer.parseInt(tag.substring(dateTag.length() +1));
            } catch( NumberFormatException e ) {
                e.printStackTrace();
            }
        }

        return watched;
    }

}
