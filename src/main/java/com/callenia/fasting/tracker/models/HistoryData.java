/*
 * Carries one fast's history record (start and end times, title, note, emoji position, duration
 * texts, id and history date) and lets Android pass it between components as a Parcelable. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them. Adding,
 * removing or reordering a field must therefore change both places together, or the values will
 * shift into the wrong fields. The boolean travels as a single byte, 1 for true and 0 for false,
 * and CREATOR lets the platform rebuild single instances and arrays.
 */
package com.callenia.fasting.tracker.models;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryData implements Parcelable {

    long startTime;
    long endTime;
    String titleOfFast;
    boolean isforInssert;
    /**
     * Defaults to an empty string, so a record built with the no-argument constructor has a
     * non-null note until setNote changes it.
     */
    String note = "";
    int id;
    int emojipos;
    String totaltimeofFast;
    String timeofFast;
    long historyDate;


    public HistoryData() {

    }


    protected HistoryData(Parcel in) {
        startTime = in.readLong();
        endTime = in.readLong();
        titleOfFast = in.readString();
        isforInssert = in.readByte() != 0;
        note = in.readString();
        id = in.readInt();
        emojipos = in.readInt();
        totaltimeofFast = in.readString();
        timeofFast = in.readString();
        historyDate = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(titleOfFast);
        dest.writeByte((byte) (isforInssert ? 1 : 0));
        dest.writeString(note);
        dest.writeInt(id);
        dest.writeInt(emojipos);
        dest.writeString(totaltimeofFast);
        dest.writeString(timeofFast);
        dest.writeLong(historyDate);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HistoryData> CREATOR = new Creator<HistoryData>() {
        @Override
        public HistoryData createFromParcel(Parcel in) {
            return new HistoryData(in);
        }

        @Override
        public HistoryData[] newArray(int size) {
            return new HistoryData[size];
        }
    };

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTitleOfFast() {
        return titleOfFast;
    }

    public void setTitleOfFast(String titleOfFast) {
        this.titleOfFast = titleOfFast;
    }

    public boolean isIsforInssert() {
        return isforInssert;
    }

    public void setIsforInssert(boolean isforInssert) {
        this.isforInssert = isforInssert;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getHistoryDate() {
        return historyDate;
    }

    public void setHistoryDate(long historyDate) {
        this.historyDate = historyDate;
    }

    public int getEmojipos() {
        return emojipos;
    }

    public void setEmojipos(int emojipos) {
        this.emojipos = emojipos;
    }

    public String getTotaltimeofFast() {
        return totaltimeofFast;
    }

    public void setTotaltimeofFast(String totaltimeofFast) {
        this.totaltimeofFast = totaltimeofFast;
    }

    /**
     * Reads and writes the timeofFast field; no accessors exist under that field's own name.
     */
    public String getFastHour() {
        return timeofFast;
    }

    public void setFastHour(String timeofFast) {
        this.timeofFast = timeofFast;
    }
}
