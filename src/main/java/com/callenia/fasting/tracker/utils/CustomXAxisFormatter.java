/*
 * Labels chart x-axis positions with the group name of the StatisticsRowDBModel keyed by that
 * position. A null map or a missing key gives an empty label.
 */
package com.callenia.fasting.tracker.utils;

import com.callenia.fasting.tracker.models.StatisticsRowDBModel;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.LinkedHashMap;

public class CustomXAxisFormatter implements IAxisValueFormatter {

    LinkedHashMap<Integer, StatisticsRowDBModel> mapList;

    public CustomXAxisFormatter(LinkedHashMap<Integer, StatisticsRowDBModel> mapList)
    {
        this.mapList=mapList;
    }
    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        // The cast truncates toward zero, so a value of 2.9 reads key 2.
        if (mapList!=null && mapList.get((int) value)!=null) {
            return mapList.get((int) value).getGroupName();
        } else {
            return "";
        }
    }
}
