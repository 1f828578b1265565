/*
 * Settings screen that loads the stored preferences into its controls, writes each change back
 * through AppPref as soon as the user makes it, and records in isChange whether any stored value
 * actually differed. onCreate runs init (binds views and sets up the two ad-related cards), then
 * setupView (applies stored values, builds the date-format list and attaches the listeners), then
 * setToolbar. Leaving by back or the toolbar's up arrow goes through onBackPressed, which hands
 * isChange back to the calling screen in the result intent. The date-format spinner is backed by
 * SpinnerRowModel rows whose value is a date pattern and whose label is a sample date written in
 * that pattern.
 */
package com.callenia.fasting.tracker.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dorderix.evrato.activity.AboutActivity;
import com.callenia.fasting.tracker.R;
import com.callenia.fasting.tracker.adapters.CustomSpinnerAdapter;
import com.callenia.fasting.tracker.fragments.StatsFragment;
import com.callenia.fasting.tracker.models.SpinnerRowModel;
import com.callenia.fasting.tracker.utils.AdConstants;
import com.callenia.fasting.tracker.utils.AppPref;
import com.callenia.fasting.tracker.utils.Constants;
import com.callenia.fasting.tracker.utils.MyApplication;
import com.callenia.fasting.tracker.utils.NPAButtonDialogListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.util.ArrayList;

public class Setting extends AppCompatActivity{
    /**
     * Position 0 of timespinner stands for the stored isDown flag being true and position 1 for
     * false; unitofWeight uses position 0 for kg and 1 for the other unit.
     */
    Spinner timespinner, unitofWeight,spinner;

    ImageView timeclick, unitclik;

    SwitchCompat timeformate;
    /**
     * Set when the user picks a value that differs from what was stored; returned to the caller in
     * onBackPressed.
     */
    boolean isChange = false;
    CardView cardAdsSetting,cardAdsFree;
    /**
     * Replaced by a new list in fillDateFormatList; the same list instance is then shared with the
     * spinner adapter and its selection listener.
     */
    ArrayList<SpinnerRowModel> dateFormatList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        init();
        setupView();
        setToolbar();
    }

    /**
     * Hides the title and shows the up arrow; setSupportActionBar runs first so
     * getSupportActionBar has a bar to return.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Stored values are applied to the controls before their listeners are attached, so the
     * initial state is not counted as a user change.
     */
    private void setupView() {
        if (AppPref.getISKg(MyApplication.getInstance())) {
            unitofWeight.setSelection(0);
        } else {
            unitofWeight.setSelection(1);
        }

        if (AppPref.getIsDown(MyApplication.getInstance()))
            timespinner.setSelection(0);
        else
            timespinner.setSelection(1);

        if (AppPref.getIs24Hour(MyApplication.getInstance()))
            timeformate.setChecked(true);
        else
            timeformate.setChecked(false);

        // Must run before showCustomSpinner: fillDateFormatList assigns a new list to the field,
        // and reading the field afterwards passes the filled list rather than the empty one from
        // init.
        fillDateFormatList();
        showCustomSpinner(getApplicationContext(), spinner, dateFormatList,AppPref.getDateFormat(MyApplication.getInstance()));

        timespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinners report their initial selection through onItemSelected; comparing with
                // the stored flag keeps that callback from setting isChange when it only repeats
                // the saved choice.
                if ((i == 0) != AppPref.getIsDown(MyApplication.getInstance()))
                    isChange = true;
                if (i == 0)
                    AppPref.setIsDown(MyApplication.getInstance(), true);

                if (i == 1)
                    AppPref.setIsDown(MyApplication.getInstance(), false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        unitofWeight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same guard as the time spinner, but a real unit change also raises the static
                // StatsFragment.isReportChanges flag.
                if ((i == 0) != AppPref.getISKg(MyApplication.getInstance())) {
                    isChange = true;
                    StatsFragment.isReportChanges = true;
                }
                if (i == 0)
                    AppPref.setIsKg(MyApplication.getInstance(), true);

                if (i == 1)
                    AppPref.setIsKg(MyApplication.getInstance(), false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Tapping the icon opens the spinner's dropdown as if the spinner itself were tapped.
        timeclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timespinner.performClick();
            }
        });

        unitclik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unitofWeight.performClick();
            }
        });

        timeformate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Set unconditionally because this listener only fires on a real toggle;
                // setChecked in setupView runs before the listener is attached.
                isChange = true;
                if (b)
                    AppPref.setIs24Hour(MyApplication.getInstance(), true);
                else
                    AppPref.setIs24Hour(MyApplication.getInstance(), false);
            }
        });

    }

    private void init() {
        timespinner = (Spinner) findViewById(R.id.timespinner);
        unitofWeight = (Spinner) findViewById(R.id.unitofWeight);
        spinner = (Spinner) findViewById(R.id.spinner);

        timeclick = (ImageView) findViewById(R.id.timeclick);
        unitclik = (ImageView) findViewById(R.id.unitclik);

        // Placeholder only; fillDateFormatList swaps in the populated list.
        dateFormatList = new ArrayList<>();

        timeformate = (SwitchCompat) findViewById(R.id.timeformate);
        cardAdsSetting= (CardView)findViewById(R.id.cardAdsSetting);
        cardAdsFree= (CardView)findViewById(R.id.cardAdsFree);

        // The ad-free card always opens AboutActivity.
        cardAdsFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Setting.this, AboutActivity.class));
            }
        });

        // The consent card is shown only when the consent SDK places the user in the EEA or cannot
        // tell, and the user is not ad-free; otherwise it is hidden and gets no click handler.
        if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown() && !AppPref.getIsAdfree(this)) {
            cardAdsSetting.setVisibility(View.VISIBLE);
            cardAdsSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
        } else {
            cardAdsSetting.setVisibility(View.GONE);
        }
    }
    /**
     * Reuses the personalise dialog with false as its first argument (the splash screen passes
     * true); on OK it stores the chosen consent status and then calls AdConstants.setnpa, while
     * cancel leaves the stored status as it was.
     */
    private void showDialog() {
        AdConstants.showPersonalizeDialog(false,this, getString(R.string.app_name),getString(R.string.app_description1),getString(R.string.app_description2),getString(R.string.app_description3), new NPAButtonDialogListener() {
            @Override
            public void onOk(boolean ispersonalized) {
                if (ispersonalized) {
                    ConsentInformation.getInstance(Setting.this).setConsentStatus(ConsentStatus.PERSONALIZED);

                } else {
                    ConsentInformation.getInstance(Setting.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                }
                AdConstants.setnpa(Setting.this);
            }
            @Override
            public void onCancel() {
            }
        });

    }
    /**
     * Sets the adapter, preselects the row matching selectedValue, and then attaches a listener
     * that keeps each row's selected flag and the stored date format in step with the spinner.
     */
    private void showCustomSpinner(Context context, Spinner spinner,final ArrayList<SpinnerRowModel> spinnerList, String selectedValue) {

        CustomSpinnerAdapter spinersAdapter = new CustomSpinnerAdapter(context, spinnerList, false);
        spinner.setAdapter(spinersAdapter);

        // If no row matches the stored format, getPositionByValue falls back to 0, so the first
        // pattern (MM.dd.yy) is shown.
        spinner.setSelection(getPositionByValue(spinnerList, selectedValue));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only an actual change of pattern marks isChange; the initial callback for the
                // preselected row writes back the same value.
                if (!spinnerList.get(position).getValue().equals(AppPref.getDateFormat(MyApplication.getInstance())))
                    isChange = true;

                // Clearing every row before flagging the chosen one leaves exactly one row marked
                // selected.
                setSelectionAll(spinnerList, false);
                spinnerList.get(position).setSelected(true);

                AppPref.setDateFormat(MyApplication.getInstance(), spinnerList.get(position).getValue());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Linear scan for the first row whose value matches, ignoring case; returns 0 when nothing
     * matches, including a null value. Example: "dd/MM/yyyy" is found at index 16.
     */
    private static int getPositionByValue(ArrayList<SpinnerRowModel> spinnerLists, String value) {
        int pos = 0;
        for (int i = 0; i < spinnerLists.size(); i++) {
            if (spinnerLists.get(i).getValue().equalsIgnoreCase(value)) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    /**
     * Writes the same selected flag to every row in the list.
     */
    private void setSelectionAll(ArrayList<SpinnerRowModel> checkLists, boolean flag) {
        for (int i = 0; i < checkLists.size(); i++) {
            checkLists.get(i).setSelected(flag);
        }
    }

    /**
     * Builds 25 rows: six day/month/year orders each for the ".", "-" and "/" separators, then
     * seven forms that spell the month. Values are SimpleDateFormat-style patterns and labels show
     * one sample date in that pattern, e.g. "dd-MM-yyyy" is labelled 28-10-2015. Row order fixes
     * the spinner positions, and row 0 is the fallback used by getPositionByValue.
     */
    private void fillDateFormatList() {
        // A fresh list on each call, so calling this again does not duplicate rows.
        dateFormatList = new ArrayList<>();

        // mm.dd.yy
        SpinnerRowModel dateFormat1 = new SpinnerRowModel();
        dateFormat1.setValue("MM" + "." + "dd" + "." + "yy");
        dateFormat1.setLabel("10" + "." + "28" + "." + "15");
        dateFormatList.add(dateFormat1);

        // dd.mm.yy
        SpinnerRowModel dateFormat2 = new SpinnerRowModel();
        dateFormat2.setValue("dd" + "." + "MM" + "." + "yy");
        dateFormat2.setLabel("28" + "." + "10" + "." + "15");
        dateFormatList.add(dateFormat2);

        //yy.mm.dd
        SpinnerRowModel dateFormat3 = new SpinnerRowModel();
        dateFormat3.setValue("yy" + "." + "MM" + "." + "dd");
        dateFormat3.setLabel("15" + "." + "10" + "." + "28");
        dateFormatList.add(dateFormat3);

        //mm.dd.yyyy
        SpinnerRowModel dateFormat4 = new SpinnerRowModel();
        dateFormat4.setValue("MM" + "." + "dd" + "." + "yyyy");
        dateFormat4.setLabel("10" + "." + "28" + "." + "2015");
        dateFormatList.add(dateFormat4);

        //dd.mm.yyyy
        SpinnerRowModel dateFormat5 = new SpinnerRowModel();
        dateFormat5.setValue("dd" + "." + "MM" + "." + "yyyy");
        dateFormat5.setLabel("28" + "." + "10" + "." + "2015");
        dateFormatList.add(dateFormat5);

        //yyyy.mm.dd
        SpinnerRowModel dateFormat6 = new SpinnerRowModel();
        dateFormat6.setValue("yyyy" + "." + "MM" + "." + "dd");
        dateFormat6.setLabel("2015" + "." + "10" + "." + "28");
        dateFormatList.add(dateFormat6);

        //mm-dd-yy
        SpinnerRowModel dateFormat7 = new SpinnerRowModel();
        dateFormat7.setValue("MM" + "-" + "dd" + "-" + "yy");
        dateFormat7.setLabel("10" + "-" + "28" + "-" + "15");
        dateFormatList.add(dateFormat7);

        //dd-mm-yy
        SpinnerRowModel dateFormat8 = new SpinnerRowModel();
        dateFormat8.setValue("dd" + "-" + "MM" + "-" + "yy");
        dateFormat8.setLabel("28" + "-" + "10" + "-" + "15");
        dateFormatList.add(dateFormat8);

        //yy-mm-dd
        SpinnerRowModel dateFormat9 = new SpinnerRowModel();
        dateFormat9.setValue("yy" + "-" + "MM" + "-" + "dd");
        dateFormat9.setLabel("15" + "-" + "10" + "-" + "28");
        dateFormatList.add(dateFormat9);

        //mm-dd-yyyy
        SpinnerRowModel dateFormat10 = new SpinnerRowModel();
        dateFormat10.setValue("MM" + "-" + "dd" + "-" + "yyyy");
        dateFormat10.setLabel("10" + "-" + "28" + "-" + "2015");
        dateFormatList.add(dateFormat10);



        //dd-mm-yyyy
        SpinnerRowModel dateFormat11 = new SpinnerRowModel();
        dateFormat11.setValue("dd" + "-" + "MM" + "-" + "yyyy");
        dateFormat11.setLabel("28" + "-" + "10" + "-" + "2015");
        dateFormatList.add(dateFormat11);

        //yyyy-mm-dd
        SpinnerRowModel dateFormat12 = new SpinnerRowModel();
        dateFormat12.setValue("yyyy" + "-" + "MM" + "-" + "dd");
        dateFormat12.setLabel("2015" + "-" + "10" + "-" + "28");
        dateFormatList.add(dateFormat12);

        //mm/dd/yy
        SpinnerRowModel dateFormat13 = new SpinnerRowModel();
        dateFormat13.setValue("MM" + "/" + "dd" + "/" + "yy");
        dateFormat13.setLabel("10" + "/" + "28" + "/" + "15");
        dateFormatList.add(dateFormat13);

        //dd/mm/yy
        SpinnerRowModel dateFormat14 = new SpinnerRowModel();
        dateFormat14.setValue("dd" + "/" + "MM" + "/" + "yy");
        dateFormat14.setLabel("28" + "/" + "10" + "/" + "15");
        dateFormatList.add(dateFormat14);

        //yy/mm/dd
        SpinnerRowModel dateFormat15 = new SpinnerRowModel();
        dateFormat15.setValue("yy" + "/" + "MM" + "/" + "dd");
        dateFormat15.setLabel("15" + "/" + "10" + "/" + "28");
        dateFormatList.add(dateFormat15);

        //mm/dd/yyyy
        SpinnerRowModel dateFormat16 = new SpinnerRowModel();
        dateFormat16.setValue("MM" + "/" + "dd" + "/" + "yyyy");
        dateFormat16.setLabel("10" + "/" + "28" + "/" + "2015");
        dateFormatList.add(dateFormat16);


        //dd/mm/yyyy
        SpinnerRowModel dateFormat17 = new SpinnerRowModel();
        dateFormat17.setValue("dd" + "/" + "MM" + "/" + "yyyy");
        dateFormat17.setLabel("28" + "/" + "10" + "/" + "2015");
        dateFormatList.add(dateFormat17);

        //yyyy/mm/dd
        SpinnerRowModel dateFormat18 = new SpinnerRowModel();
        dateFormat18.setValue("yyyy" + "/" + "MM" + "/" + "dd");
        dateFormat18.setLabel("2015" + "/" + "10" + "/" + "28");
        dateFormatList.add(dateFormat18);

        //mmm dd yyyy
        SpinnerRowModel dateFormat19 = new SpinnerRowModel();
        // From here the month is spelled out: MMM gives the short name (Oct) and MMMM the full
        // name (October).
        dateFormat19.setValue("MMM" + " " + "dd" + " " + "yyyy");
        dateFormat19.setLabel("Oct" + " " + "28" + " " + "2015");
        dateFormatList.add(dateFormat19);

        //dd mmm yyyy
        SpinnerRowModel dateFormat20 = new SpinnerRowModel();
        dateFormat20.setValue("dd" + " " + "MMM" + " " + "yyyy");
        dateFormat20.setLabel("28" + " " + "Oct" + " " + "2015");
        dateFormatList.add(dateFormat20);

        //yyyy mmm dd
        SpinnerRowModel dateFormat21 = new SpinnerRowModel();
        dateFormat21.setValue("yyyy" + " " + "MMM" + " " + "dd");
        dateFormat21.setLabel("2015" + " " + "Oct" + " " + "28");
        dateFormatList.add(dateFormat21);

        //mmmm dd yyyy
        SpinnerRowModel dateFormat22 = new SpinnerRowModel();
        dateFormat22.setValue("MMMM" + " " + "dd" + " " + "yyyy");
        dateFormat22.setLabel("October" + " " + "28" + " " + "2015");
        dateFormatList.add(dateFormat22);

        //dd mmmm yyyy
        SpinnerRowModel dateFormat23 = new SpinnerRowModel();
        dateFormat23.setValue("dd" + " " + "MMMM" + " " + "yyyy");
        dateFormat23.setLabel("28" + " " + "October" + " " + "2015");
        dateFormatList.add(dateFormat23);

        //mmm dd, yyyy
        SpinnerRowModel dateFormat24 = new SpinnerRowModel();
        // The comma is part of the token string, so it appears literally after the day in the
        // formatted date.
        dateFormat24.setValue("MMM" + " " + "dd," + " " + "yyyy");
        dateFormat24.setLabel("Oct" + " " + "28," + " " + "2015");
        dateFormatList.add(dateFormat24);

        //dd mmm, yyyy
        SpinnerRowModel dateFormat25 = new SpinnerRowModel();
        dateFormat25.setValue("dd" + " " + "MMM," + " " + "yyyy");
        dateFormat25.setLabel("28" + " " + "Oct," + " " + "2015");
        dateFormatList.add(dateFormat25);
    }

    /**
     * Returns isChange under the key from R.string.isChange with result code Constants.SETTING,
     * not RESULT_OK, so the caller must check for that code.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(getResources().getString(R.string.isChange), isChange);
        setResult(Constants.SETTING, returnIntent);
        finish();
    }

    /**
     * Routes the up arrow through onBackPressed, so both ways out deliver the same result before
     * the activity finishes.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
