/*
 * Drives the fasting timer screen, switching between three panels: a clock counting time since the
 * last fast, a running-fast panel with a progress ring and two clocks, and a not-fasting panel
 * shown after a cancel. Fast state lives in AppPref (start and end instants, total duration, fast
 * type, started and cancelled flags), so setupView rebuilds the panel from preferences and each
 * one-second tick rereads them. A java.util.Timer ticks on its own thread and posts view updates
 * to the UI thread, and every restart cancels the previous timer. Edits to the fast type or start
 * time only rewrite preferences and the date labels, and the running tick picks up the new end on
 * its next pass.
 */
package com.callenia.fasting.tracker.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.callenia.fasting.tracker.Db.DemoDB;
import com.callenia.fasting.tracker.R;
import com.callenia.fasting.tracker.activities.FastAdd;
import com.callenia.fasting.tracker.activities.MainActivity;
import com.callenia.fasting.tracker.adapters.FastsAdapter;
import com.callenia.fasting.tracker.models.FastModel;
import com.callenia.fasting.tracker.models.HistoryData;
import com.callenia.fasting.tracker.utils.AppPref;
import com.callenia.fasting.tracker.utils.Constants;
import com.callenia.fasting.tracker.utils.MyApplication;
import com.callenia.fasting.tracker.utils.RecyclerItemClick;
import com.callenia.fasting.tracker.utils.WheelPickerDialogClick;
import com.callenia.fasting.tracker.utils.adBackScreenListener;
import com.weigan.loopview.LoopViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment that is also the single click listener for its six action views; onClick tells them
 * apart by comparing the clicked view with the stored fields.
 */
public class TimerFragment extends Fragment implements View.OnClickListener {


    View fragmentView;
    CircleProgressBar progressbar,fastingprogreesbar;
    TextView toptext,toptext_fast, timertext, timeroffasttext, fasttext,starttime,endtime,timerofElapsed,text;
    LinearLayout startfast,endfast,seefast,fastlayout,beforeFastsLayout,starttimelayout,cancelfast;
    /**
     * The one live ticking timer; fastTimer, setuptimerBeforeLastFast, cancelfast and
     * onDestroyView all cancel it before replacing or dropping it, so two tasks never write the
     * clock text at once.
     */
    Timer timer;
    DemoDB demoDB;
    /**
     * Filled by editfastDialog and then read by position in fastingDialog's save handler, so the
     * position passed there indexes this same list.
     */
    ArrayList<FastModel> fastModelArrayList;
    RelativeLayout notfastingLayout,editfast;
    DatePickerDialog datePickerDialog;
    /**
     * Shared by the date and time pickers: the date picker writes year, month and day into it,
     * then the time picker adds hour and minute and reads the combined instant.
     */
    Calendar calendar;
    /**
     * Kept so the save handler in fastingDialog and the wheel picker callback can close the
     * fast-type list after a choice is applied.
     */
    AlertDialog editFastDialog;
    TextView elapasedtex;
    /**
     * Wheel entries for the custom fast picker; callWheelPicker adds the selected day entry's and
     * hour entry's milliseconds to get the custom duration.
     */
    ArrayList<LoopViewModel> daylist,hourlist;
    int mHour;
    int mMinute;
    int mYear;
    int mMonth;
    int mDay;


    /**
     * Reference instant for the since-last-fast clock; timer() subtracts it from the current time
     * on every tick, and onActivityResult only ever moves it later.
     */
    long beforefastmille=0L;



    public TimerFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentView= inflater.inflate(R.layout.fragment_timer, container, false);

        return fragmentView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run first because setupView uses the views and the database it looks up.
        init();

        setupView();

    }


    /**
     * Chooses the panel from preferences, with the cancelled flag checked before the started flag,
     * so a cancelled fast always shows the not-fasting panel. The since-last-fast timer may be
     * scheduled before beforefastmille is set below, but each tick only posts its work to the UI
     * thread, which is still busy here, so the first update reads the value set by
     * setupSinceLastFastMille.
     */
    private void setupView() {

        if (AppPref.getIsCancelFast(getActivity())){
            setupfastTimerVisiblity(Constants.CANCEL_FAST);
        }else {
            if (AppPref.getIsFastTimerStart(MyApplication.getInstance())) {
                fastTimer();
            } else {
                setuptimerBeforeLastFast();
            }
        }

        setupSinceLastFastMille();

        startfast.setOnClickListener(this);
        starttimelayout.setOnClickListener(this);
        endfast.setOnClickListener(this);
        seefast.setOnClickListener(this);
        cancelfast.setOnClickListener(this);
        editfast.setOnClickListener(this);


    }

    /**
     * Prefers the last fast instant from the database. When that is 0, it uses a static instant in
     * Constants that is set to the current time only on the first such call, so recreating the
     * fragment in the same process keeps counting from that first instant instead of restarting at
     * zero.
     */
    private void setupSinceLastFastMille() {

        if (demoDB.getLastFastMilliSecond() != 0) {
            beforefastmille = demoDB.getLastFastMilliSecond();
        } else {
            if (!Constants.IS_BEFORE_FAST_SELECT) {
                Constants.IS_BEFORE_FAST_SELECT = true;
                Constants.CURRENT_BEFORE_FAST_MILLESECOND = System.currentTimeMillis();
                beforefastmille = Constants.CURRENT_BEFORE_FAST_MILLESECOND;
            } else {
                beforefastmille = Constants.CURRENT_BEFORE_FAST_MILLESECOND;
            }
        }


    }


    /**
     * Shows the running-fast panel, fills the start and end labels and the fast title, then
     * restarts the timer so timerofFast runs at once and every 1000 ms after. The initial top text
     * is replaced by the first tick.
     */
    private void fastTimer() {

        setupfastTimerVisiblity(Constants.FAST_START);
        setBottumDate(true);
        toptext_fast.setText(getResources().getString(R.string.Remaining) + "100%");
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();

        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                timerofFast();
            }
        }, 0, 1000);

    }

    /**
     * Formats the stored start and end instants with the date format from preferences plus
     * Constants' time format. The fast title is refreshed only when istext is true; the start-time
     * picker passes false because the fast type does not change there.
     */
    public void setBottumDate(boolean istext) {


        starttime.setText(Constants.getFormattedDate(AppPref.getStartTimeofFast(MyApplication.getInstance()), AppPref.getDateFormat(MyApplication.getInstance())+" "+Constants.getTimeFormat()));

        endtime.setText(Constants.getFormattedDate(AppPref.getEndTimeofFast(MyApplication.getInstance()), AppPref.getDateFormat(MyApplication.getInstance())+" "+Constants.getTimeFormat()));

        if (istext) {
            text.setText(Constants.getFastFromTime(AppPref.getFastType(MyApplication.getInstance())));
        }
    }

    /**
     * Shows the before-fast panel with a start button worded for the stored fast type, then
     * restarts the timer so timer() updates the since-last-fast clock each second.
     */
    private void setuptimerBeforeLastFast() {
        setupfastTimerVisiblity(Constants.BEFORE_FAST);

        toptext.setText(getResources().getString(R.string.lastfastTopText));
        fasttext.setText(getButtonMessage(AppPref.getFastType(MyApplication.getInstance())));
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();

        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                timer();
            }
        }, 0, 1000);
    }

    /**
     * Creates the database helper and shared calendar, loads the wheel lists and binds every view
     * from fragmentView, which onCreateView must already have inflated. The fasting progress bar
     * gets a maximum of 100 so the percentages computed in timerofFast map onto it directly.
     */
    private void init() {

        demoDB = new DemoDB(getActivity());
        calendar = Calendar.getInstance();
        daylist = new ArrayList<>();
        hourlist = new ArrayList<>();
        fastModelArrayList = new ArrayList<>();
        daylist = Constants.getDayList();
        hourlist = Constants.getHoursList();

        progressbar = fragmentView.findViewById(R.id.progressbar);

        fastingprogreesbar = fragmentView.findViewById(R.id.fastingprogreesbar);

        fastingprogreesbar.setMax(100);

        toptext = fragmentView.findViewById(R.id.toptext);
        timertext = fragmentView.findViewById(R.id.timer);
        toptext_fast = fragmentView.findViewById(R.id.toptext_fast);
        timeroffasttext = fragmentView.findViewById(R.id.timeroffasttext);
        fasttext = fragmentView.findViewById(R.id.fasttext);
        starttime = fragmentView.findViewById(R.id.starttime);
        endtime = fragmentView.findViewById(R.id.endtime);
        timerofElapsed = fragmentView.findViewById(R.id.timerofElapsed);
        text = fragmentView.findViewById(R.id.text);
        elapasedtex = fragmentView.findViewById(R.id.elapasedtex);
        startfast = fragmentView.findViewById(R.id.startfast);
        endfast = fragmentView.findViewById(R.id.endfast);
        seefast = fragmentView.findViewById(R.id.seefast);
        cancelfast = fragmentView.findViewById(R.id.cancelfast);
        fastlayout = fragmentView.findViewById(R.id.fastlayout);
        beforeFastsLayout = fragmentView.findViewById(R.id.beforeFastsLayout);
        starttimelayout = fragmentView.findViewById(R.id.starttimelayout);
        notfastingLayout = fragmentView.findViewById(R.id.notfastingLayout);
        editfast = fragmentView.findViewById(R.id.editfast);
    }








    /**
     * Runs on the timer thread and posts its work to the UI thread, skipping the tick when the
     * fragment has no activity. Elapsed time since beforefastmille is shown as a day count once it
     * reaches a full day, otherwise as hours modulo 24, minutes and seconds; for example
     * 90,061,000 ms gives 1 day, so only the day count is shown, while 3,661,000 ms gives 1 : 1 :
     * 1 before Constants formats each part.
     */
    public void timer() {

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    long diff = System.currentTimeMillis() - beforefastmille;

                    long diffSeconds = diff / 1000 % 60;
                    long diffHours = diff / (60 * 60 * 1000) % 24;
                    long diffMinutes = diff / (60 * 1000) % 60;
                    long diffInDays = diff / (24 * 60 * 60 * 1000);

                    if (diffInDays > 0) {

                        timertext.setText(Constants.setFormattedTime(diffInDays) +" days");

                    } else {
                        timertext.setText(Constants.setFormattedTime(diffHours) + " : " + Constants.setFormattedTime(diffMinutes) + " : " + Constants.setFormattedTime(diffSeconds));

                    }

                }
            });
        }

    }

    /**
     * Updates the running fast once per tick from the stored start and end. When AppPref's down
     * flag is false, the big clock counts up from the start and the second clock shows time left,
     * or time past the end once it is overdue. When the flag is true and the end is still ahead,
     * the clocks swap: the big one shows time left and the second shows time since the start.
     * Percentages are taken against the full duration, end minus start.
     */
    private void timerofFast() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    long currentdiff;
                    long timeRemainingToEnd;

                    if (!AppPref.getIsDown(MyApplication.getInstance())) {

                        currentdiff = System.currentTimeMillis() - AppPref.getStartTimeofFast(MyApplication.getInstance());

                        Log.d("Diff", currentdiff+"");

                         timeRemainingToEnd = AppPref.getEndTimeofFast(MyApplication.getInstance()) - System.currentTimeMillis();

                        // Overdue: the second clock switches to time past the end and the ring
                        // stays full. For a 16-hour fast (57,600,000 ms) now 20 hours in,
                        // 72,000,000 × 100 / 57,600,000 = 125, so the label reads 125% while the
                        // progress is pinned at 100.
                        if (timeRemainingToEnd < 0) {
                            timeRemainingToEnd = System.currentTimeMillis() - AppPref.getEndTimeofFast(MyApplication.getInstance());


                            Double extra = (double) currentdiff;
                            Double total = (double) (AppPref.getEndTimeofFast(MyApplication.getInstance()) - AppPref.getStartTimeofFast(MyApplication.getInstance()));


                            long extraper = Math.round(Math.ceil((extra * 100) / total));

                            fastingprogreesbar.setProgress(100);
                            toptext_fast.setText("已用时间 (" + extraper + "%)");
                            elapasedtex.setText("Extra Time");

                        } else {

                            // Still within the fast: the elapsed share is rounded down. For a
                            // 16-hour fast 8 hours in, 28,800,000 × 100 / 57,600,000 = 50, so the
                            // ring shows 50 and the two labels show 50% and 50%.
                            Double elpased = (double) currentdiff;
                            Double total = (double) (AppPref.getEndTimeofFast(MyApplication.getInstance()) - AppPref.getStartTimeofFast(MyApplication.getInstance()));
                            long per = Math.round(Math.floor((elpased * 100) / total));


                            fastingprogreesbar.setProgress((int) per);


                            toptext_fast.setText("已用时间 (" + per + "%)");
                            elapasedtex.setText("剩余时间 (" + (100 - per) + "%)");
                        }

                    } else {

                         timeRemainingToEnd = AppPref.getEndTimeofFast(MyApplication.getInstance()) - System.currentTimeMillis();

                        // Overdue while counting down: the big clock shows time since the start
                        // and the second shows time past the end, with the ring held at 100 and
                        // the percentage allowed past 100.
                        if (timeRemainingToEnd < 0) {
                            timeRemainingToEnd = System.currentTimeMillis() - AppPref.getEndTimeofFast(MyApplication.getInstance());
                             currentdiff = System.currentTimeMillis() - AppPref.getStartTimeofFast(MyApplication.getInstance()) ;

                            Double elpased = (double) currentdiff;
                            Double total = (double) (AppPref.getEndTimeofFast(MyApplication.getInstance()) - AppPref.getStartTimeofFast(MyApplication.getInstance()));
                            long per = Math.round(Math.floor((elpased * 100) / total));

                            fastingprogreesbar.setProgress(100);


                            toptext_fast.setText("已用时间 (" + per + "%)");
                            elapasedtex.setText("Extra Time");
                        } else {

                            // Counting down: the main timer shows the remaining time, the second one the elapsed time
                            currentdiff = timeRemainingToEnd;
                            // Reuses timeRemainingToEnd to hold the elapsed time so the shared
                            // formatting below writes it to the second clock.
                            timeRemainingToEnd = System.currentTimeMillis() - AppPref.getStartTimeofFast(MyApplication.getInstance());

                            Double elpased = (double) currentdiff;
                            Double total = (double) (AppPref.getEndTimeofFast(MyApplication.getInstance()) - AppPref.getStartTimeofFast(MyApplication.getInstance()));
                            // The remaining share is rounded up and the ring shows its complement.
                            // With 4 hours left of a 16-hour fast, 14,400,000 × 100 / 57,600,000 =
                            // 25, so the labels show 25% and 75% and the progress is 75.
                            long per = Math.round(Math.ceil((elpased * 100) / total));
                            long timetotakefast = (100 - per);

                            fastingprogreesbar.setProgress((int) timetotakefast);


                            toptext_fast.setText("剩余时间 (" + per + "%)");
                            elapasedtex.setText("已用时间 (" + timetotakefast + "%)");
                        }

                    }

                    // Hours are not reduced modulo 24 here, so a 36-hour fast reads 36 hours
                    // rather than rolling over to a day count as timer() does.
                    long diffSeconds = currentdiff / 1000 % 60;
                    long diffHours = currentdiff / (60 * 60 * 1000);
                    long diffMinutes = currentdiff / (60 * 1000) % 60;


                    timeroffasttext.setText(Constants.setFormattedTime(diffHours) + " : " + Constants.setFormattedTime(diffMinutes) + " : " + Constants.setFormattedTime(diffSeconds));


                    // Same split for whichever value the branches above left in
                    // timeRemainingToEnd.
                    long diffSecondsE = timeRemainingToEnd / 1000 % 60;
                    long diffHoursE = timeRemainingToEnd / (60 * 60 * 1000);
                    long diffMinutesE = timeRemainingToEnd / (60 * 1000) % 60;


                    timerofElapsed.setText(Constants.setFormattedTime(diffHoursE) + " : " + Constants.setFormattedTime(diffMinutesE) + " : " + Constants.setFormattedTime(diffSecondsE));
                }
            });
        }
    }


    /**
     * Maps a stored fast type to the start button text. A type that matches none of the eight
     * constants yields an empty string, and fasttext must be non-null because equals is called on
     * it.
     */
    private String getButtonMessage(String fasttext) {

        String buttommessage = "";

        if (fasttext.equals(Constants.FAST_12HOURS)) {
            buttommessage = "开始12小时断食";
        } else if (fasttext.equals(Constants.FAST_16HOURS)) {
            buttommessage = "开始16小时断食";
        } else if (fasttext.equals(Constants.FAST_18HOURS)) {
            buttommessage = "开始18小时断食";
        } else if (fasttext.equals(Constants.FAST_24HOURS)) {
            buttommessage = "开始24小时断食";
        } else if (fasttext.equals(Constants.FAST_36HOURS)) {
            buttommessage = "开始36小时断食";
        } else if (fasttext.equals(Constants.FAST_48HOURS)) {
            buttommessage = "开始48小时断食";
        } else if (fasttext.equals(Constants.FAST_72HOURS)) {
            buttommessage = "开始72小时断食";
        } else if (fasttext.equals(Constants.FAST_CUSTOME)) {
            buttommessage = "开始自定义断食";
        }


        return buttommessage;
    }


    /**
     * Shows exactly one of the three panels for a known type; any other value leaves all
     * visibility unchanged.
     */
    private void setupfastTimerVisiblity(int type) {

        if (type == Constants.BEFORE_FAST) {
            beforeFastsLayout.setVisibility(View.VISIBLE);
            fastlayout.setVisibility(View.GONE);
            notfastingLayout.setVisibility(View.GONE);
        }
        if (type == Constants.FAST_START) {
            beforeFastsLayout.setVisibility(View.GONE);
            fastlayout.setVisibility(View.VISIBLE);
            notfastingLayout.setVisibility(View.GONE);
        }
        if (type == Constants.CANCEL_FAST) {
            beforeFastsLayout.setVisibility(View.GONE);
            fastlayout.setVisibility(View.GONE);
            notfastingLayout.setVisibility(View.VISIBLE);
        }


    }


    /**
     * The start button goes through MainActivity.BackPressedAd, and the fast begins only when that
     * listener's BackScreen callback runs.
     */
    @Override
    public void onClick(View v) {

        if (v == startfast) {
            MainActivity.BackPressedAd(new adBackScreenListener() {
                @Override
                public void BackScreen() {

                    setupFastingView();
                }
            });



        }

        if (v == starttimelayout) {

            // Seeds the shared calendar with the stored start so both pickers open on the current
            // start instant.
            calendar.setTimeInMillis(AppPref.getStartTimeofFast(MyApplication.getInstance()));
            startDateDialog();

        }
        if (v == endfast) {

            endFastView();
        }

        // Casts the host to MainActivity, so this fragment must be hosted by that activity for
        // this click to work.
        if (v == seefast) {
            ((MainActivity) getActivity()).makeFragmentVisible(new FastsFragment(), false, 1);
        }

        if (v == cancelfast) {

            cancelfast();

        }

        if (v == editfast) {
            editfastDialog();
        }
    }

    /**
     * Lists the fast types from Constants.getFastData in a horizontal list. Tapping one opens the
     * confirm dialog, passing whether it is the custom type so saving can branch to the wheel
     * picker; the info action shows that type's info dialog, and delete does nothing here. The
     * dialog is kept in editFastDialog so a later choice can close it.
     */
    private void editfastDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_fastchange, null);


        RecyclerView recyclerView = dialogView.findViewById(R.id.viewfast);

        fastModelArrayList = Constants.getFastData();

        if (fastModelArrayList != null) {


            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            recyclerView.setAdapter(new FastsAdapter(getActivity(), fastModelArrayList, new RecyclerItemClick() {
                @Override
                public void onClick(int position) {

                    if (fastModelArrayList.get(position).getTime().equals(Constants.FAST_CUSTOME)) {

                        fastingDialog(position, true);
                    } else {
                        fastingDialog(position, false);
                    }
                }

                @Override
                public void onInfoClick(int position) {
                    Constants.setupInfodialog(fastModelArrayList.get(position).getTime(), getActivity());
                }

                @Override
                public void onDelete(int position) {

                }
            }, true));


        }


        alertDialogBuilder.setView(dialogView);

        editFastDialog = alertDialogBuilder.create();

        editFastDialog.show();

        editFastDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Confirm dialog for a new fast type. Its message is built from the currently stored type, not
     * the one just tapped. On save, a preset type rewrites duration, type and end instant while
     * keeping the stored start, so a fast started at 08:00 and switched to 18 hours ends at 02:00
     * the next day. The custom type defers all of that to the wheel picker.
     */
    private void fastingDialog(final int pos, final boolean iscustom) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_faststart, null);
        alertDialogBuilder.setView(dialogView);


        TextView fastmessage = dialogView.findViewById(R.id.fastmessage);

        LinearLayout cancel = dialogView.findViewById(R.id.cancel);
        LinearLayout save = dialogView.findViewById(R.id.save);

        fastmessage.setText(getResources().getString(R.string.fasttopmessage) + AppPref.getFastType(MyApplication.getInstance()) + getResources().getString(R.string.fastdownmessage));


        final AlertDialog dialog = alertDialogBuilder.create();

        dialog.show();

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!iscustom) {
                    AppPref.setTotalMilliesecondOfFast(MyApplication.getInstance(),fastModelArrayList.get(pos).getHourMille());
                    AppPref.setFastType(MyApplication.getInstance(),fastModelArrayList.get(pos).getTime());
                    AppPref.setEndTimeofFast(MyApplication.getInstance(), fastModelArrayList.get(pos).getHourMille() + AppPref.getStartTimeofFast(MyApplication.getInstance()));


                    if (editFastDialog != null) {
                        editFastDialog.dismiss();
                    }


                    setBottumDate(true);

                    dialog.dismiss();


                } else {
                    callWheelPicker(pos);
                    dialog.dismiss();
                }

            }
        });
    }

    /**
     * The custom duration is the selected day entry's milliseconds plus the hour entry's; if those
     * held 86,400,000 and 21,600,000, the fast would last 108,000,000 ms (30 hours) and end that
     * long after the stored start. The running tick reads the new end from preferences, so only
     * the date labels need refreshing here.
     */
    private void callWheelPicker(int pos) {

        Constants.customWheelPickerDialog(getActivity(), pos,daylist,hourlist, new WheelPickerDialogClick() {
            @Override
            public void getWheelSelectedItem(int dayIndex, int hourIndex, boolean isTimerStarted, int fastPosition) {

                AppPref.setTotalMilliesecondOfFast(MyApplication.getInstance(),hourlist.get(hourIndex).getMille() + daylist.get(dayIndex).getMille());
                AppPref.setFastType(MyApplication.getInstance(),Constants.FAST_CUSTOME);
                AppPref.setEndTimeofFast(MyApplication.getInstance(), (hourlist.get(hourIndex).getMille() + daylist.get(dayIndex).getMille() + AppPref.getStartTimeofFast(MyApplication.getInstance())));


                if (editFastDialog != null) {
                    editFastDialog.dismiss();
                }


                setBottumDate(true);


            }
        });
    }

    /**
     * Sets the cancelled flag and clears the started flag, so setupView shows the not-fasting
     * panel on later visits too, then stops the tick so it no longer rewrites the hidden clocks.
     */
    private void cancelfast() {

        AppPref.setIsCancelFast(MyApplication.getInstance(),true);
        AppPref.setIsFastTimerStart(MyApplication.getInstance(),false);
        setupfastTimerVisiblity(Constants.CANCEL_FAST);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Stops the timer with the view, since its ticks write to views that belong to this view
     * hierarchy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Opens FastAdd with a history entry running from the stored start to now, flagged for
     * insertion. The outcome comes back through onActivityResult under FAST_ACTIVITY_CODE_INSERT.
     */
    private void endFastView() {
        Intent intent = new Intent(getActivity(), FastAdd.class);
        HistoryData historyData = new HistoryData();
        historyData.setStartTime(AppPref.getStartTimeofFast(MyApplication.getInstance()));
        historyData.setEndTime(System.currentTimeMillis());
        historyData.setTitleOfFast(Constants.getFastFromTime(AppPref.getFastType(MyApplication.getInstance())));
        historyData.setFastHour(AppPref.getFastType(MyApplication.getInstance()));
        historyData.setIsforInssert(true);

        intent.putExtra(getResources().getString(R.string.HistoryModel), historyData);
        startActivityForResult(intent, Constants.FAST_ACTIVITY_CODE_INSERT);
    }

    /**
     * First step of editing the start: the date picker opens on the calendar's date and cannot go
     * past today. Choosing a date writes it into the calendar and opens the time picker.
     */
    void startDateDialog() {

        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);


        // date picker dialog
        datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {


                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        calendar.set(Calendar.MONTH, monthOfYear);

                        calendar.set(Calendar.YEAR, year);

                        startTimeDialog();

                    }
                }, mYear, mMonth, mDay);

        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();

    }

    void startTimeDialog() {
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);


        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {

                        // Seconds and milliseconds are zeroed so the stored start is exactly the
                        // chosen minute.
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);


                        // A start at or after the current instant is refused with a toast and
                        // nothing is stored. An accepted start moves the end to keep the stored
                        // duration, so a 16-hour fast moved to 06:00 ends at 22:00.
                        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                            AppPref
                            .setStartTimeofFast(MyApplication.getInstance(),calendar.getTimeInMillis());

                            long timeendFast = calendar.getTimeInMillis() + AppPref.getTotalMillesecondofFast(MyApplication.getInstance());

                            AppPref.setEndTimeofFast(MyApplication.getInstance(),timeendFast);

                            setBottumDate(false);
                        } else {
                            Toast.makeText(getActivity(), "Select time before current time", Toast.LENGTH_SHORT).show();
                        }


                    }
                }, mHour, mMinute, AppPref.getIs24Hour(MyApplication.getInstance()));
        timePickerDialog.show();


    }


    /**
     * Starts a fast at the current instant with the stored duration and sets the started flag
     * before fastTimer, so setupView will resume this panel the next time the fragment is created.
     */
    private void setupFastingView() {
        long start = System.currentTimeMillis();
        long end = AppPref.getTotalMillesecondofFast(MyApplication.getInstance()) + start;

        AppPref.setStartTimeofFast(MyApplication.getInstance(),start);
        AppPref.setEndTimeofFast(MyApplication.getInstance(),end);
        AppPref.setIsFastTimerStart(MyApplication.getInstance(), true);
        fastTimer();

    }

    /**
     * Acts only on a result for FAST_ACTIVITY_CODE_INSERT whose FinishFast extra is true. The
     * returned maxmilli instant, 0 when absent, replaces beforefastmille only when it is later, so
     * the since-last-fast clock never jumps backward. The panel then switches back to that clock.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == Constants.FAST_ACTIVITY_CODE_INSERT) {

            if (intent != null) {

                boolean isfinish = intent.getBooleanExtra(getResources().getString(R.string.FinishFast), false);

                if (isfinish) {

                    long millisecond = intent.getLongExtra(getResources().getString(R.string.maxmilli), 0);

                    AppPref.setIsFastTimerStart(MyApplication.getInstance(),false);

                    if (millisecond > beforefastmille) {
                        beforefastmille = millisecond;
                    }
                    setuptimerBeforeLastFast();
                }
            }
        }
    }
}
