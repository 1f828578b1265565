/*
 * Holds one statistics row: a group label and its total hours.
 */
package com.callenia.fasting.tracker.models;

public class StatisticsRowDBModel {
    private String groupName;
    private long totalHours;

    public StatisticsRowDBModel(){}

    public StatisticsRowDBModel(String groupName, long totalHours) {
        this.groupName = groupName;
        this.totalHours = totalHours;
    }

    /**
     * Pads the stored name with one space on each side, so "Mon" comes back as " Mon "; a null
     * name yields " null ".
     */
    public String getGroupName() {
        return " " + groupName + " ";
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(long totalHours) {
        this.totalHours = totalHours;
    }
}
