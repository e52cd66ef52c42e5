/*
 * Carries a geometry type and a list of Coordinates parsed by Gson, and turns them into Maps
 * LatLng points for drawing. It can travel in a Parcel: the parcel constructor reads the type and
 * then the typed list, in the same order writeToParcel writes them.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoordinatesInformation implements Parcelable {

    @SerializedName("type")
    private String mType;

    @SerializedName("coordinates")
    public ArrayList<Coordinates> mCoordinatesList;

    public CoordinatesInformation(Parcel in) {
        mType = in.readString();
        mCoordinatesList = in.createTypedArrayList(Coordinates.CREATOR);
    }

    /**
     * Builds a new list on each call, with one LatLng per Coordinates in the same order. Latitude
     * and longitude are unboxed with doubleValue, so a null list or a null value throws.
     */
    public ArrayList<LatLng> getCoordinatesList() {
        ArrayList<LatLng> coordinatesList = new ArrayList<>();
        for (Coordinates coordinates : mCoordinatesList) {
            coordinatesList.add(new LatLng(coordinates.getLatitude().doubleValue(), coordinates.getLongitude().doubleValue()));
        }
        return coordinatesList;
    }

    public String getType() {
        return mType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeTypedList(mCoordinatesList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CoordinatesInformation> CREATOR = new Creator<CoordinatesInformation>() {
        @Override
        public CoordinatesInformation createFromParcel(Parcel in) {
            return new CoordinatesInformation(in);
        }

        @Override
        public CoordinatesInformation[] newArray(int size) {
            return new CoordinatesInformation[size];
        }
    };
}
