package com.callenia.fasting.tracker.models;

// one fasting plan: its hour label (the Constants.FAST_* value), title, message and length
public class FastModel {
    private String time;
    private String title;
    private String message;
    private long hourMille;

    public FastModel() {
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getHourMille() {
        return hourMille;
    }

    public void setHourMille(long hourMille) {
        this.hourMille = hourMille;
    }
}
