/*
 * A nullable latitude and longitude that Gson maps from the "latitude" and "longitude" keys and
 * that travel between components as a Parcelable.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A latitude/longitude pair as the server sends and receives it (order tracking, courier and
 * customer positions). Either value may be missing, so both are boxed.
 */
public class Coordinates implements Parcelable {

    @SerializedName("latitude")
    private Double mLatitude;

    @SerializedName("longitude")
    private Double mLongitude;

    public Coordinates() {
    }

    public Coordinates(Double latitude, Double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    protected Coordinates(Parcel in) {
        // Values are read in the order writeToParcel writes them, latitude first. writeValue
        // records null, so a missing coordinate comes back as null rather than 0.
        mLatitude = (Double) in.readValue(Double.class.getClassLoader());
        mLongitude = (Double) in.readValue(Double.class.getClassLoader());
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mLatitude);
        dest.writeValue(mLongitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a Coordinates through the Parcel constructor; Android looks up this public static
     * field by the name CREATOR.
     */
    public static final Creator<Coordinates> CREATOR = new Creator<Coordinates>() {
        @Override
        public Coordinates createFromParcel(Parcel in) {
            return new Coordinates(in);
        }

        @Override
        public Coordinates[] newArray(int size) {
            return new Coordinates[size];
        }
    };
}
