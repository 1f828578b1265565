/*
 * Shows the preset fasting plans in a horizontal carousel. Tapping one stores its duration and
 * type in AppPref and switches MainActivity to TimerFragment. The custom plan instead takes its
 * duration from a two-wheel day and hour picker, whose selection comes back through
 * getWheelSelectedItem. If a fast timer is already running, a confirmation dialog comes first, and
 * continuing also recomputes the end time from the stored start time.
 */
package com.callenia.fasting.tracker.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.callenia.fasting.tracker.R;
import com.callenia.fasting.tracker.activities.MainActivity;
import com.callenia.fasting.tracker.adapters.FastsAdapter;
import com.callenia.fasting.tracker.models.FastModel;
import com.callenia.fasting.tracker.utils.AppPref;
import com.callenia.fasting.tracker.utils.Constants;
import com.callenia.fasting.tracker.utils.MyApplication;
import com.callenia.fasting.tracker.utils.RecyclerItemClick;
import com.callenia.fasting.tracker.utils.WheelPickerDialogClick;
import com.weigan.loopview.LoopViewModel;

import java.util.ArrayList;

public class FastsFragment extends Fragment implements RecyclerItemClick, WheelPickerDialogClick {
    View fragmentView;
    RecyclerView fastview;
    FastsAdapter fastsAdapter;

    ArrayList<FastModel> fastModelArrayList;
    /**
     * Wheel items for the custom picker; the getMille values of one day item and one hour item are
     * added to form a custom fast length.
     */
    ArrayList<LoopViewModel> daylist;
    ArrayList<LoopViewModel> hourlist;


    public FastsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_fasts, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must come first, because setAdapter uses fastview, which init looks up in
        // fragmentView.
        init();
        setupView();
    }

    private void setupView() {
        setAdapter();
    }

    void setAdapter() {

        // Replaces the empty list made in init. Click positions index into this list, so it must
        // be the list the adapter is given.
        fastModelArrayList = Constants.getFastData();

        final CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL);

        layoutManager.setMaxVisibleItems(2);
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());

        fastview.setLayoutManager(layoutManager);
        fastview.setHasFixedSize(true);


        fastsAdapter = new FastsAdapter(getActivity(), fastModelArrayList, FastsFragment.this, false);
        fastview.setAdapter(fastsAdapter);

        fastview.addOnScrollListener(new CenterScrollListener());


    }

    private void init() {
        fastview = (RecyclerView) fragmentView.findViewById(R.id.fastview);
        fastModelArrayList = new ArrayList<>();
        daylist = new ArrayList<>();
        hourlist = new ArrayList<>();
        daylist = Constants.getDayList();
        hourlist = Constants.getHoursList();


    }


    @Override
    public void onClick(int position) {
        // The custom plan goes through the wheel picker, and presets use their fixed getHourMille.
        // In both cases a running timer brings up the confirmation dialog first.
        if (fastModelArrayList.get(position).getTime().equals(Constants.FAST_CUSTOME)) {

            if (AppPref.getIsFastTimerStart(MyApplication.getInstance())) {
                fastingDialog(position, true);
            } else {
                callWheelPicker(position);
            }

        } else {


            if (AppPref.getIsFastTimerStart(MyApplication.getInstance())) {
                fastingDialog(position, false);
            } else {
                // With no timer running, only the duration and type are written (isSetEndTime
                // false); the end time is left untouched here.
                fastingPrefrenceStore(false, position, false, -1, -1);
            }


        }
    }


    @Override
    public void onInfoClick(int position) {
        Constants.setupInfodialog(fastModelArrayList.get(position).getTime(), getActivity());
    }

    /**
     * The duration comes from the preset when iscustome is false. Otherwise it comes from wheel
     * indexes firstloop (day) and secondloop (hour), and a -1 in either skips the write. For
     * example, a day item worth 86,400,000 and an hour item worth 7,200,000 store 93,600,000 ms.
     */
    void fastingPrefrenceStore(boolean isSetEndTime, int position, boolean iscustome, int firstloop, int secondloop) {
        if (!iscustome) {
            AppPref.setTotalMilliesecondOfFast(MyApplication.getInstance(), fastModelArrayList.get(position).getHourMille());
        } else {
            if (hourlist != null && daylist != null && firstloop != -1 && secondloop != -1) {
                AppPref.setTotalMilliesecondOfFast(MyApplication.getInstance(), hourlist.get(secondloop).getMille() + daylist.get(firstloop).getMille());
            }
        }
        // The type comes from the list entry even in the custom case, so it records that entry's
        // label rather than the picked duration.
        AppPref.setFastType(MyApplication.getInstance(), fastModelArrayList.get(position).getTime());
        // For a running fast, end = stored start + new duration. For example, a start of 1,000,000
        // plus 57,600,000 ms gives 58,600,000.
        if (isSetEndTime) {
            if (!iscustome) {
                AppPref.setEndTimeofFast(MyApplication.getInstance(), fastModelArrayList.get(position).getHourMille() + AppPref.getStartTimeofFast(MyApplication.getInstance()));
            } else {
                if (firstloop != -1 && secondloop != -1) {
                    AppPref.setEndTimeofFast(MyApplication.getInstance(), (hourlist.get(secondloop).getMille() + daylist.get(firstloop).getMille()) + AppPref.getStartTimeofFast(MyApplication.getInstance()));
                }
            }
        }
        // Resets the stored cancel flag before the timer screen is shown.
        if (AppPref.getIsCancelFast(MyApplication.getInstance())) {
            AppPref.setIsCancelFast(MyApplication.getInstance(), false);
        }
        ((MainActivity) getActivity()).makeFragmentVisible(new TimerFragment(), false, 0);
    }


    /**
     * Asks for confirmation before a running fast is replaced; the message embeds the current fast
     * type from AppPref.
     */
    private void fastingDialog(int pos, boolean iscustom) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.dialog_faststart, null);

        alertDialogBuilder.setView(dialogView);

        TextView fastmessage = (TextView) dialogView.findViewById(R.id.fastmessage);
        LinearLayout cancel = (LinearLayout) dialogView.findViewById(R.id.cancel);
        LinearLayout savecontinue = (LinearLayout) dialogView.findViewById(R.id.save);

        fastmessage.setText(getResources().getString(R.string.fasttopmessage) + AppPref.getFastType(MyApplication.getInstance()) + getResources().getString(R.string.fastdownmessage));


        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();

        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        savecontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For a preset, continuing stores it at once with the end time updated. For a
                // custom plan it opens the picker, and the end-time flag then comes from the
                // picker's timerStart argument.
                if (!iscustom) {
                    fastingPrefrenceStore(true, pos, iscustom, -1, -1);
                    dialog.dismiss();
                } else {
                    callWheelPicker(pos);
                    dialog.dismiss();
                }


            }
        });

    }

    private void callWheelPicker(int position) {
        // The picker reports back through getWheelSelectedItem on this fragment, passing back the
        // same position.
        Constants.customWheelPickerDialog(getActivity(), position, daylist, hourlist, FastsFragment.this);
    }

    @Override
    public void onDelete(int position) {

    }

    /**
     * The first index maps into daylist and the second into hourlist, and timerStart decides
     * whether the end time is recomputed.
     */
    @Override
    public void getWheelSelectedItem(int firstPos, int secondPos, boolean timerStart, int fastposition) {
        fastingPrefrenceStore(timerStart, fastposition, true, firstPos, secondPos);
    }
}
