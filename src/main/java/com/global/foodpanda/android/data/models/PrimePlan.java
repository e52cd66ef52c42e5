/*
 * Holds one subscription plan parsed from JSON by Gson (id, name, price, description) and passes
 * it between Android components as a Parcel. Plans sort by id in descending order, through
 * compareTo directly or through the nested comparator, which only delegates to it.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class PrimePlan implements Parcelable, Comparable<PrimePlan> {
    @SerializedName("id")
    private int mId = 0;

    @SerializedName("name")
    private String mPlanName = "";

    @SerializedName("price")
    private double mPlanPrice = 0d;

    @SerializedName("description")
    private String mPlanDescription = "";

    public PrimePlan() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them (int, string, double, string);
     * changing one side without the other shifts every later field.
     */
    public PrimePlan(Parcel in) {
        mId = in.readInt();
        mPlanName = in.readString();
        mPlanPrice = in.readDouble();
        mPlanDescription = in.readString();
    }

    public static final Creator<PrimePlan> CREATOR = new Creator<PrimePlan>() {
        @Override
        public PrimePlan createFromParcel(Parcel in) {
            return new PrimePlan(in);
        }

        @Override
        public PrimePlan[] newArray(int size) {
            return new PrimePlan[size];
        }
    };

    public int getId() {
        return mId;
    }

    public String getPlanDescription() {
        return mPlanDescription;
    }

    public String getPlanName() {
        return mPlanName;
    }

    public double getPlanPrice() {
        return mPlanPrice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mPlanName);
        dest.writeDouble(mPlanPrice);
        dest.writeString(mPlanDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(PrimePlan primePlan) {
        // Subtracts this id from the other's, so higher ids sort first: with this id 1 and the
        // other id 3 the result is 2, which places this plan after the other.
        return primePlan.mId - this.mId;
    }

    public static class PrimeComparator implements Comparator<PrimePlan> {

        @Override
        public int compare(PrimePlan primePlan, PrimePlan to) {
            // Delegates, so sorting with this comparator gives the same descending-by-id order as
            // sorting the plans by their natural order.
            return primePlan.compareTo(to);
        }
    }
}
