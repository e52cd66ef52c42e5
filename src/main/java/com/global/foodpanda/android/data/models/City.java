/*
 * Models a city with an id, a name, a top-city flag and its main areas. Equality and hash code
 * depend only on the id. The areas are parcelled as a typed list that Area.CREATOR rebuilds, after
 * the three scalar fields and in the same order on both sides.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class City implements Parcelable {
    public static final Creator<City> CREATOR = new Creator<City>() {
        @NonNull
        @Override
        public City createFromParcel(@NonNull Parcel in) {
            return new City(in);
        }

        @NonNull
        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("is_top_city")
    private boolean mIsTopCity;
    @SerializedName("main_areas")
    private ArrayList<Area> mMainAreas;

    public City() {
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        // Two cities with the same id are equal even if their names or areas differ.
        if (o instanceof City) {
            return mId == ((City) o).mId;
        }

        // City only extends Object, so a non-City argument falls to an identity check and is never
        // equal.
        return super.equals(o);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeByte((byte) (mIsTopCity ? 1 : 0));
        // Each area is written through Area.writeToParcel; on the read side createTypedArrayList
        // turns a null list back into null.
        dest.writeTypedList(mMainAreas);
    }

    public City(@NonNull Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mIsTopCity = in.readByte() != 0;
        // Must come last, matching the write order.
        mMainAreas = in.createTypedArrayList(Area.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return mId;
    }

    public ArrayList<Area> getMainAreas() {
        return mMainAreas;
    }

    public String getName() {
        return mName;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, which keeps equal cities in the same hash bucket.
        return mId;
    }

    public boolean isTopCity() {
        return mIsTopCity;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setIsTopCity(boolean isTopCity) {
        mIsTopCity = isTopCity;
    }

    public void setMainAreas(ArrayList<Area> mainAreas) {
        mMainAreas = mainAreas;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        // Shows the name, which can be null.
        return mName;
    }
}
