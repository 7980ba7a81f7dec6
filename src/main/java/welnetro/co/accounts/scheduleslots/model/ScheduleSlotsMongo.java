/*
 * One week type serves as both request body and reply. TimeSlotsFragment fills one with only the
 * new times for the SQL create call, and with the whole edited week for the Mongo create call. It
 * also reads the saved week back from the Mongo reply.
 */
package welnetro.co.accounts.scheduleslots.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A week of posting slots: for each day the start times as strings, e.g. "09:30 AM". Each day
 * starts as an empty list, so a day missing from the JSON reads as empty rather than null.
 */
public class ScheduleSlotsMongo {

    /**
     * The empty default covers only a missing key. An explicit JSON null replaces it with null,
     * which is why readers of a parsed week check each day.
     */
    @SerializedName("sun")
    @Expose
    private List<String> sun = new ArrayList<>();
    @SerializedName("mon")
    @Expose
    private List<String> mon = new ArrayList<>();
    @SerializedName("tue")
    @Expose
    private List<String> tue = new ArrayList<>();
    @SerializedName("wed")
    @Expose
    private List<String> wed = new ArrayList<>();
    @SerializedName("thu")
    @Expose
    private List<String> thu = new ArrayList<>();
    @SerializedName("fri")
    @Expose
    private List<String> fri = new ArrayList<>();
    @SerializedName("sat")
    @Expose
    private List<String> sat = new ArrayList<>();

    public List<String> getSun() {
        return sun;
    }

    /**
     * Getters return the stored list itself, so adding to getSun() changes this week. Setters may
     * store null, and a later add on that day then throws NullPointerException.
     */
    public void setSun(List<String> sun) {
        this.sun = sun;
    }

    public List<String> getMon() {
        return mon;
    }

    public void setMon(List<String> mon) {
        this.mon = mon;
    }

    public List<String> getTue() {
        return tue;
    }

    public void setTue(List<String> tue) {
        this.tue = tue;
    }

    public List<String> getWed() {
        return wed;
    }

    public void setWed(List<String> wed) {
        this.wed = wed;
    }

    public List<String> getThu() {
        return thu;
    }

    public void setThu(List<String> thu) {
        this.thu = thu;
    }

    public List<String> getFri() {
        return fri;
    }

    public void setFri(List<String> fri) {
        this.fri = fri;
    }

    public List<String> getSat() {
        return sat;
    }

    public void setSat(List<String> sat) {
        this.sat = sat;
    }
}
