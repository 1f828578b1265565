package com.callenia.fasting.tracker.models;

// one point of the weight chart: the weight and its date label
public class data_model {
    private float value;
    private String date;

    public data_model() {
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
