package com.callenia.fasting.tracker.models;

public class StatisticsRowDBModel {
    private String groupName;
    private long totalKicks;

    public StatisticsRowDBModel(){}

    public StatisticsRowDBModel(String groupName, long totalKicks) {
        this.groupName = groupName;
        this.totalKicks = totalKicks;
    }

    public String getGroupName() {
        return " " + groupName + " ";
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getTotalKicks() {
        return totalKicks;
    }

    public void setTotalKicks(long totalKicks) {
        this.totalKicks = totalKicks;
    }
}
