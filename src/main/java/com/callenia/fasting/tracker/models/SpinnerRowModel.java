package com.callenia.fasting.tracker.models;

// one row of the date format spinner: the stored pattern (value) and its sample (label)
public class SpinnerRowModel {
    private String value = "";
    private String label = "";
    private boolean selected;

    public SpinnerRowModel() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
