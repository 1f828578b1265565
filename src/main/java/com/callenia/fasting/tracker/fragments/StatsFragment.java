/*
 * Shows fasting statistics inside a parent HistoryFragment page: summary totals from DemoDB in
 * text views, a bar chart of total hours for each recorded fast, and a line chart of monthly
 * values with a weight unit. init runs once the activity exists; it binds the views, configures
 * the bar chart, loads its data, fills the summary, then builds the line chart and installs
 * gesture listeners. The public static flags isChangeInData and isReportChanges, which this class
 * only clears, trigger reloads: the first when the page becomes visible, the second on resume.
 * While either chart is being touched, paging in the parent's view pager is switched off.
 */
package com.callenia.fasting.tracker.fragments;

import android.graphics.DashPathEffect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callenia.fasting.tracker.Db.DemoDB;
import com.callenia.fasting.tracker.R;
import com.callenia.fasting.tracker.models.StatisticsRowDBModel;
import com.callenia.fasting.tracker.models.data_model;
import com.callenia.fasting.tracker.utils.AppPref;
import com.callenia.fasting.tracker.utils.Constants;
import com.callenia.fasting.tracker.utils.CustomXAxisFormatter;
import com.callenia.fasting.tracker.utils.MyAxisValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class StatsFragment extends Fragment {
    View fragmentView;
    private LineChart mChart;
    /**
     * Static, so shared by every instance; each flag is reset to false right after the reload it
     * triggers.
     */
    public static boolean isChangeInData, isReportChanges;
    DemoDB demoDB;
    BarChart barChart;
    TextView totalhour, totalfast, fast7daywise, longestfast;
    private ArrayList<BarEntry> barEntryList;
    /**
     * Maps the bar x index to its history row; fillChartData clears and refills this instance, so
     * the CustomXAxisFormatter built with it in initChart reads the current rows.
     */
    private LinkedHashMap<Integer, StatisticsRowDBModel> mapList;
    private ArrayList<StatisticsRowDBModel> arrayList;
    HistoryFragment parentFrag;
    /**
     * Loaded by WeightReport; CommonReportData hands the same map to MyAxisValueFormatter for the
     * line chart's x labels.
     */
    LinkedHashMap<Integer, data_model> monthList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_stats, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // init reads fragmentView, already inflated by onCreateView, and needs getActivity for
        // DemoDB, so it runs here.
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        // The cast requires this fragment to be nested in a HistoryFragment; the gesture listeners
        // use its viewpager.
        parentFrag = (HistoryFragment) getParentFragment();
        barChart = (BarChart) fragmentView.findViewById(R.id.barchart);
        longestfast = (TextView) fragmentView.findViewById(R.id.longestfast);
        totalfast = (TextView) fragmentView.findViewById(R.id.totalfast);
        fast7daywise = (TextView) fragmentView.findViewById(R.id.fast7daywise);
        totalhour = (TextView) fragmentView.findViewById(R.id.totalhour);
        mChart = (LineChart) fragmentView.findViewById(R.id.ST_chart1);
        demoDB = new DemoDB(getActivity());
        // initChart creates the collections that setChartData fills, so it has to run first.
        initChart();
        setChartData();
        setupDataOFHistory();
        // Min and max both 7 shows exactly seven bars at a time, with the rest reachable by
        // dragging; it runs after setChartData so it applies to the loaded data.
        barChart.setVisibleXRangeMaximum(7);
        barChart.setVisibleXRangeMinimum(7);
        WeightReport();
        setupChartGesture();
    }

    private void setupDataOFHistory() {
        try {
            // If setUserVisibleHint calls this before init has bound the views, nothing is shown.
            if (totalfast != null && totalhour != null && longestfast != null && fast7daywise != null) {
                totalfast.setText(String.valueOf(demoDB.getTotalFast()));
                // The cast drops fractional hours, so 15.8 is shown as "15 h".
                totalhour.setText(String.valueOf((long) demoDB.getTotalHour()) + " h");
                longestfast.setText(String.valueOf((long) demoDB.getLongestPast()) + " h");
                fast7daywise.setText(demoDB.getAverage7dayFasts() + " h");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recreates mapList, barEntryList and arrayList along with a new x-axis formatter, so a second
     * call discards everything from the previous load.
     */
    private void initChart() {
        mapList = new LinkedHashMap<>();
        barEntryList = new ArrayList<>();
        arrayList = new ArrayList<>();
        barChart.getDescription().setEnabled(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new CustomXAxisFormatter(mapList));
        xAxis.setGranularityEnabled(true);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        barChart.setFitBars(true);
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.animateY(800);
        barChart.getLegend().setEnabled(true);
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(true);
        barChart.setPinchZoom(true);
    }

    /**
     * The bar data comes from fillTypeData; the line chart calls below are repeated by
     * CommonReportData once WeightReport has given it data.
     */
    private void setChartData() {
        fillTypeData();
        mChart.setVisibleXRangeMaximum(10);
        mChart.moveViewToX(5);
        barChart.invalidate();
    }

    private void fillTypeData() {
        arrayList.clear();
        getAllData();
        fillChartData();
    }


    private void getAllData() {
        // Replaces the list cleared in fillTypeData with whatever getFastHistoryData returns.
        arrayList = demoDB.getFastHistoryData();
    }

    /**
     * Each row gets x equal to its index and y equal to getTotalHours. Rows of 16, 18 and 0 hours
     * give bars at x 0, 1 and 2 with heights 16, 18 and 0, and MyValueFormatter leaves the zero
     * bar unlabelled.
     */
    private void fillChartData() {
        mapList.clear();
        for (int i = 0; i < arrayList.size(); i++) {
            mapList.put(i, arrayList.get(i));
        }
        barEntryList.clear();
        for (Integer i : mapList.keySet()) {
            barEntryList.add(new BarEntry(i, mapList.get(i).getTotalHours()));
        }
        BarDataSet barDataSet = new BarDataSet(barEntryList, "断食时间记录");
        barDataSet.setColors(Constants.CUSTOM_COLORS);
        barDataSet.setDrawValues(true);
        // With no history the chart gets null data and shows its empty state instead of an empty
        // data set.
        if (barEntryList.size() > 0) {
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);
            BarData data = new BarData(dataSets);
            data.setValueFormatter(new MyValueFormatter());
            // Scrolls toward the last index so the newest fasts are in view.
            barChart.moveViewToX(barEntryList.size());
            barChart.setData(data);
            barChart.notifyDataSetChanged();
            barChart.invalidate();
        } else {
            barChart.setData(null);
            barChart.notifyDataSetChanged();
        }
    }


    /**
     * Rebuilds the line chart from scratch each call: limit lines, old data and the axis bounds
     * set by an earlier CommonReportData are cleared before monthlyReport is read again.
     */
    public void WeightReport() {
        mChart.getAxisRight().removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        mChart.getAxisLeft().removeAllLimitLines();
        mChart.clear();
        mChart.getAxisLeft().resetAxisMaximum();
        mChart.getAxisLeft().resetAxisMinimum();
        mChart.getAxisRight().resetAxisMaximum();
        mChart.getAxisRight().resetAxisMinimum();
        mChart.setDrawGridBackground(false);
        mChart.getDescription().setEnabled(false);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setPinchZoom(true);

        LimitLine ll = new LimitLine(10f, "Index 10");
        ll.setLineWidth(4f);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setTextSize(10f);
        mChart.getXAxis().enableGridDashedLine(10f, 10f, 0f);
        mChart.getAxisRight().setEnabled(false);
        monthList = demoDB.monthlyReport();
        // An empty report leaves the chart cleared and skips CommonReportData, so no axis bounds
        // or x labels are applied.
        if (monthList.size() == 0) return;
        ArrayList<Entry> values1 = new ArrayList<>();
        // Each key becomes an x value and its getValue the y, in the map's iteration order.
        for (Integer y : monthList.keySet()) {
            values1.add(new Entry(y, monthList.get(y).getValue()));
        }
        LineDataSet set1;
        set1 = new LineDataSet(values1, "体重");
        set1.setDrawIcons(false);
        set1.enableDashedLine(0f, 0f, 0f);
        set1.enableDashedHighlightLine(10f, 5f, 0f);
        set1.setColor(getResources().getColor(R.color.selected));
        set1.setCircleColor(getResources().getColor(R.color.selected));
        set1.setLineWidth(2f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(true);
        set1.setDrawFilled(true);
        set1.setFormLineWidth(1f);
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setFormSize(15.f);
        set1.setDrawValues(true);
        set1.setValueTextSize(11f);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            set1.setFillColor(R.color.selected);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(dataSets);
        data.setValueFormatter(new MyValueFormatterDec());
        // set data
        mChart.moveViewToX(values1.size());
        // Resets any zoom or pan left from the previous data before the new data is set.
        mChart.fitScreen();
        mChart.setData(data);
        mChart.invalidate();
        CommonReportData();
    }


    /**
     * Runs only when there are monthly rows and the chart holds data. It pads the left axis by 10
     * below the smallest and above the largest y, so values from 60 to 72 give an axis from 50 to
     * 82.
     */
    public void CommonReportData() {
        if (monthList.size() > 0 && mChart.getData() != null) {
            XAxis xAxis = mChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new MyAxisValueFormatter(monthList));
            xAxis.setGranularityEnabled(true);
            mChart.setVisibleXRangeMaximum(10);
            mChart.moveViewToX(5);
            float ll1min, ll1max;
            // If the bounds cannot be read, the method returns and the axis keeps automatic
            // scaling.
            try {
                ll1min = mChart.getData().getYMin();
                ll1max = mChart.getData().getYMax();
            } catch (Exception e) {
                return;
            }
            YAxis leftAxis = mChart.getAxisLeft();
            leftAxis.setAxisMinimum(ll1min - 10);
            leftAxis.setAxisMaximum(ll1max + 10);
            leftAxis.enableGridDashedLine(10f, 10f, 0f);
            leftAxis.setDrawZeroLine(false);
            leftAxis.setDrawLimitLinesBehindData(true);
        }
    }

    /**
     * Labels bars in whole hours: values of zero or less show nothing, and 16.7 shows as "16 h"
     * because the cast truncates.
     */
    public class MyValueFormatter implements IValueFormatter {


        public MyValueFormatter() {
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            if (value <= 0) return "";
            return (int) value + " h";

        }
    }

    /**
     * Labels line points with up to two decimals and the unit from AppPref: 72.5 gives "72.5 kg"
     * and 70 gives "70 kg", since '#' drops trailing zeros.
     */
    public class MyValueFormatterDec implements IValueFormatter {


        public MyValueFormatterDec() {
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            if (value <= 0) return "";
            // US symbols keep the decimal separator a '.' whatever the device locale.
            DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance(Locale.US);
            DecimalFormat decimalFormat = new DecimalFormat("######.##", otherSymbols);
            // getActivity needs the fragment to be attached while values are drawn.
            return "" + decimalFormat.format(value) + " " + (AppPref.getISKg(getActivity()) ? "kg" : "lb");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isChangeInData) {
            setupDataOFHistory();
            if (barChart != null) {
                // initChart must come before setChartData so the collections and formatter are
                // rebuilt before they are filled.
                initChart();
                setChartData();
            }
            isChangeInData = false;
        }
    }


    /**
     * mChart is null until init has run, so the report is then left to init.
     */
    public void SetChart() {
        if (mChart != null) {
            WeightReport();
        }
    }


    @Override
    public void onResume() {
        // Reloads the line chart before the fragment resumes, then clears the flag so the next
        // resume skips it.
        if (isReportChanges) {
            SetChart();
            isReportChanges = false;
        }
        super.onResume();
    }

    /**
     * Both charts disable pager paging when a gesture starts and enable it again when it ends, so
     * horizontal drags pan the chart instead of switching pages. This needs parentFrag to be set,
     * which init does before calling this.
     */
    private void setupChartGesture() {
        barChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                parentFrag.viewpager.setPagingEnabled(false);
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                parentFrag.viewpager.setPagingEnabled(true);
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
        mChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                parentFrag.viewpager.setPagingEnabled(false);

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                parentFrag.viewpager.setPagingEnabled(true);

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
    }


}
