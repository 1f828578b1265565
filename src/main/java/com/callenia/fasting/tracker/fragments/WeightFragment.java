/*
 * Shows the stored weight history in a vertical list and lets the user add, edit and delete
 * entries through dialogs. After the activity is created, init binds the views and the database
 * helper, then setupView loads the history into weightModelArrayList and hands it to
 * WeightAdapter. Adapter callbacks come back through onClick and onDelete. Each dialog writes to
 * the database first, and only on a positive result mirrors the change in the list and refreshes
 * the adapter. The shared calendar field carries the entry's date from the weight dialog through
 * the date picker to the save step, and weights are saved in kilograms whatever unit the
 * preference shows.
 */
package com.callenia.fasting.tracker.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callenia.fasting.tracker.Db.DemoDB;
import com.callenia.fasting.tracker.R;
import com.callenia.fasting.tracker.activities.MainActivity;
import com.callenia.fasting.tracker.adapters.WeightAdapter;
import com.callenia.fasting.tracker.models.WeightModel;
import com.callenia.fasting.tracker.utils.AppPref;
import com.callenia.fasting.tracker.utils.Constants;
import com.callenia.fasting.tracker.utils.MyApplication;
import com.callenia.fasting.tracker.utils.RecyclerItemClick;
import com.callenia.fasting.tracker.utils.adBackScreenListener;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the adapter's RecyclerItemClick listener, so row taps, delete taps and info taps arrive
 * here with the row position.
 */
public class WeightFragment extends Fragment implements RecyclerItemClick {
    RecyclerView weightView;
    View fragmentView;
    DemoDB demoDB;
    /**
     * Backs WeightAdapter; entries are changed in place by index, and each change is followed by
     * notifyDataSetChanged.
     */
    ArrayList<WeightModel> weightModelArrayList;
    WeightAdapter weightAdapter;
    RelativeLayout addWeight;
    RelativeLayout empatylayout;
    /**
     * Date of the entry being entered or edited: set when a weight dialog opens, changed by the
     * date picker, and read on save.
     */
    Calendar calendar;
    DatePickerDialog datePickerDialog;
    /**
     * Year, month and day read from calendar just before the date picker opens and used as its
     * starting selection; month is zero-based, as in Calendar.
     */
    int mYear = 0;
    int mMonth = 0;
    int mDay = 0;
    /**
     * Date label of the most recently opened weight dialog, kept as a field so onDateSet can
     * update it.
     */
    TextView date;

    public WeightFragment() {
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
        fragmentView = inflater.inflate(R.layout.fragment_weight, container, false);
        return fragmentView;
    }

    /**
     * Runs after onCreateView, so fragmentView is already inflated; init must come before
     * setupView because setAdapter uses demoDB and the views that init binds.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        setupView();
    }


    private void init() {
        demoDB = new DemoDB(getActivity());
        weightModelArrayList = new ArrayList<>();
        addWeight = (RelativeLayout) fragmentView.findViewById(R.id.addWeight);
        weightView = (RecyclerView) fragmentView.findViewById(R.id.weightView);
        empatylayout = (RelativeLayout) fragmentView.findViewById(R.id.empatylayout);
        calendar = Calendar.getInstance();
    }

    private void setupView() {
        setAdapter();
        addWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWeigth(true, 0);
            }
        });

    }

    /**
     * Reloads the whole history from demoDB and builds a fresh adapter; a null result is turned
     * into an empty list so the adapter and ListIsEmpty never receive null.
     */
    private void setAdapter() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        weightView.setLayoutManager(mLayoutManager);
        weightModelArrayList = demoDB.getWeightHistory();
        if (weightModelArrayList == null) {
            weightModelArrayList = new ArrayList<>();
        }
        weightAdapter = new WeightAdapter(getActivity(), weightModelArrayList, this);
        weightView.setAdapter(weightAdapter);
        ListIsEmpty();
    }

    /**
     * With isforinsert true the dialog starts blank at the current time; otherwise it is filled
     * from the entry at pos. Saved weights are in kilograms, so when the kg preference is off the
     * shown value goes through kgtoLb and the typed value goes back through lbtoKg. For example,
     * in the pound unit a typed entry is converted to kilograms, and that converted value is both
     * written to the database and put in the list.
     */
    private void dialogWeigth(boolean isforinsert, final int pos) {

        android.support.v7.app.AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_weight, null);
        builder.setView(view);

        final EditText goal = (EditText) view.findViewById(R.id.goal);
        date = (TextView) view.findViewById(R.id.date);
        TextView unit = (TextView) view.findViewById(R.id.unit);
        LinearLayout datelayout = (LinearLayout) view.findViewById(R.id.datelayout);
        LinearLayout cancel = (LinearLayout) view.findViewById(R.id.cancel);
        LinearLayout save = (LinearLayout) view.findViewById(R.id.save);

        if (AppPref.getISKg(MyApplication.getInstance())) {
            unit.setText("Kg");
        } else {
            unit.setText("Lb");
        }

        if (isforinsert) {
            date.setText(Constants.getFormattedDate(System.currentTimeMillis(), AppPref.getDateFormat(MyApplication.getInstance())));
            // Resets the shared calendar so a date picked in an earlier dialog doesn't carry over
            // into a new entry.
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            double w = weightModelArrayList.get(pos).getWeight();
            if (!AppPref.getISKg(MyApplication.getInstance())) {
                w = Constants.kgtoLb(w);
            }
            goal.setText(Constants.formateDouble(w));
            date.setText(Constants.getFormattedDate(weightModelArrayList.get(pos).getStartTime(), AppPref.getDateFormat(MyApplication.getInstance())));
            // Starts the calendar at the entry's saved time, so changing only the date through the
            // picker keeps its original time of day.
            calendar.setTimeInMillis(weightModelArrayList.get(pos).getStartTime());

        }

        final android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
        // Clears the default window background behind the custom dialog layout.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        datelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDateDialog();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank or whitespace-only input is rejected with a toast and the dialog stays
                // open; text that isn't a number is caught in each branch below and gets the same
                // toast.
                if (!goal.getText().toString().trim().isEmpty()) {
                    if (isforinsert) {
                        double weight = 0;
                        try {
                            weight = Double.parseDouble(goal.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(getActivity(), "Enter your weight", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!AppPref.getISKg(MyApplication.getInstance())) {
                            weight = Constants.lbtoKg(weight);
                        }
                        // Only a positive result from addWeight counts as success, and that value
                        // becomes the new row's id; otherwise nothing is added and the dialog
                        // stays open.
                        long result = demoDB.addWeight(weight, calendar.getTimeInMillis());
                        if (result > 0) {
                            WeightModel weightModel = new WeightModel();
                            weightModel.setId((int) result);
                            weightModel.setWeight(weight);
                            weightModel.setStartTime(calendar.getTimeInMillis());
                            weightModelArrayList.add(weightModel);
                            weightAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                            MainActivity.BackPressedAd(new adBackScreenListener() {
                                @Override
                                public void BackScreen() {

                                }
                            });
                        }
                        // Runs even when the insert fails, re-checking whether the empty
                        // placeholder should show.
                        ListIsEmpty();
                    } else {
                        double weight = 0;
                        try {
                            weight = Double.parseDouble(goal.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(getActivity(), "Enter your weight", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!AppPref.getISKg(MyApplication.getInstance())) {
                            weight = Constants.lbtoKg(weight);
                        }
                        // Updates by the id of the entry at pos, so the row keeps its identity
                        // while its weight and date change.
                        long result = demoDB.updateWeight(weight, calendar.getTimeInMillis(), weightModelArrayList.get(pos).getId());

                        if (result > 0) {
                            WeightModel weightModel = new WeightModel();
                            weightModel.setId(weightModelArrayList.get(pos).getId());
                            weightModel.setWeight(weight);
                            weightModel.setStartTime(calendar.getTimeInMillis());
                            // Replaces the list item with a new model that reuses the old id,
                            // rather than changing the existing object.
                            weightModelArrayList.set(pos, weightModel);
                            weightAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                            MainActivity.BackPressedAd(new adBackScreenListener() {
                                @Override
                                public void BackScreen() {

                                }
                            });
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Enter your weight", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Opens a date picker seeded from the shared calendar. Picking a date writes day, month and
     * year back into calendar and refreshes the dialog's date label, leaving the hour and minute
     * unchanged.
     */
    void startDateDialog() {
        final Calendar c = calendar;
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Launch Date Picker Dialog
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.YEAR, year);
                date.setText(Constants.getFormattedDate(calendar.getTimeInMillis(), AppPref.getDateFormat(MyApplication.getInstance())));
            }
        }, mYear, mMonth, mDay);
        // Future dates can't be chosen; the latest selectable day is today.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();

    }

    @Override
    public void onClick(int pos) {
        dialogWeigth(false, pos);
    }

    /**
     * weightAdapter is assigned only in setAdapter, so calling this before onActivityCreated would
     * hit a null adapter.
     */
    public void noifyDataSet() {
        weightAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDelete(int pos) {
        deleteWeightDialog(pos);
    }

    /**
     * Shows the empty-state layout when the list has no entries and hides it otherwise; call it
     * after any change to the list size.
     */
    private void ListIsEmpty() {
        if(weightModelArrayList.size() > 0){
            empatylayout.setVisibility(View.GONE);
        }else {
            empatylayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for confirmation, reusing the fast-start dialog layout with delete texts. ppos is fixed
     * when the dialog opens, so the entry removed is whichever one sits at that index when DELETE
     * is tapped.
     */
    private void deleteWeightDialog(int pos){
        final int ppos = pos;
        android.support.v7.app.AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View viewdialog = getLayoutInflater().inflate(R.layout.dialog_faststart, null);
        builder.setView(viewdialog);

        TextView fastmessage = (TextView) viewdialog.findViewById(R.id.fastmessage);
        TextView savetext = (TextView) viewdialog.findViewById(R.id.savetext);
        TextView toptext = (TextView) viewdialog.findViewById(R.id.toptext);

        LinearLayout cancel = (LinearLayout) viewdialog.findViewById(R.id.cancel);
        LinearLayout save = (LinearLayout) viewdialog.findViewById(R.id.save);

        fastmessage.setText(getResources().getString(R.string.deletemesageweight));

        final android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();

        toptext.setText(getResources().getString(R.string.toptextdeleteWeight));
        savetext.setText("DELETE");

        dialog.getWindow().

                setBackgroundDrawableResource(android.R.color.transparent);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by database id first. The list item is removed only if the call returns
                // a positive result, but the dialog closes either way.
                long result = demoDB.deleteWeightHistory(weightModelArrayList.get(ppos).getId());

                if (result > 0) {
                    weightModelArrayList.remove(ppos);
                    weightAdapter.notifyDataSetChanged();
                    ListIsEmpty();
                }
                dialog.dismiss();
            }
        });


    }

    /**
     * Info taps from the adapter have no action on this screen.
     */
    @Override
    public void onInfoClick(int position) {

    }
}
