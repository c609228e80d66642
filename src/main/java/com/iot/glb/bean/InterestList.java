/*
 * Carries one interest entry: a period string, a monthly figure as a double and a type string. It
 * implements Parcelable so Android can pass it between components. writeToParcel and the Parcel
 * constructor must write and read the fields in the same order: string, double, string. The
 * framework rebuilds instances only through the static CREATOR.
 */
package com.iot.glb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 利息计算
 */
public class InterestList implements Parcelable {

    /**
     * creditdate : 2016-07
     * monthinterest : 5.8
     * type : 2
     */

    private String creditdate;
    /**
     * Kept as a double, unlike the type and period, so a sample value such as 5.8 is stored as a
     * binary fraction and may print with rounding noise if formatted carelessly.
     */
    private double monthinterest;
    private String type;

    public String getCreditdate() {
        return creditdate;
    }

    public void setCreditdate(String creditdate) {
        this.creditdate = creditdate;
    }

    public double getMonthinterest() {
        return monthinterest;
    }

    public void setMonthinterest(double monthinterest) {
        this.monthinterest = monthinterest;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "InterestList{" +
                "creditdate='" + creditdate + '\'' +
                ", monthinterest=" + monthinterest +
                ", type='" + type + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing in this object is a file descriptor that would need special
        // handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor. Swapping two
        // of these lines makes the double get read as a string, or the reverse, and corrupts the
        // rebuilt object.
        dest.writeString(this.creditdate);
        dest.writeDouble(this.monthinterest);
        dest.writeString(this.type);
    }

    /**
     * Leaves both strings null and monthinterest at 0.0 until the setters run.
     */
    public InterestList() {
    }

    protected InterestList(Parcel in) {
        this.creditdate = in.readString();
        this.monthinterest = in.readDouble();
        this.type = in.readString();
    }

    /**
     * Android looks this field up by the exact name CREATOR. createFromParcel delegates to the
     * protected constructor, and newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<InterestList> CREATOR = new Parcelable.Creator<InterestList>() {
        @Override
        public InterestList createFromParcel(Parcel source) {
            return new InterestList(source);
        }

        @Override
        public InterestList[] newArray(int size) {
            return new InterestList[size];
        }
    };
}
