/*
 * Labels chart x-axis positions with the date string of the data_model stored under that position.
 * A null map or a missing key yields an empty label.
 */
package com.callenia.fasting.tracker.utils;

import com.callenia.fasting.tracker.models.data_model;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;

public class MyAxisValueFormatter implements IAxisValueFormatter {
    LinkedHashMap<Integer, data_model> monthList;

    public MyAxisValueFormatter(LinkedHashMap<Integer, data_model> monthList)
    {
        this.monthList=monthList;
    }
    private DecimalFormat mFormat = new DecimalFormat("####");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        // The (int) cast truncates, so 3.7 looks up key 3.
        if (monthList!=null && monthList.get((int) value)!=null) {
            return monthList.get((int) value).getDate();
        } else {
            return "";
        }
    }
}
