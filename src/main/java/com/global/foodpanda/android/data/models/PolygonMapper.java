/*
 * Maps a Gson-parsed polygon, which is a type string plus a list of CoordinatesInformation rings.
 * It turns the rings into LatLng points and can be passed in a Parcel.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PolygonMapper implements Parcelable {

    @SerializedName("type")
    private String mType;

    @SerializedName("coordinates")
    public ArrayList<CoordinatesInformation> mChildren;



    /**
     * Reads in the same order writeToParcel writes: type first, then the rings.
     */
    public PolygonMapper(Parcel in) {
        mType = in.readString();
        mChildren = in.createTypedArrayList(CoordinatesInformation.CREATOR);
    }

    /**
     * Only the first ring's points are returned. When mChildren is null, the method returns a new
     * empty list instead.
     */
    public List<LatLng> getCoordinatesList() {
        List<LatLng> coordinatesList = new ArrayList<>();
        if (mChildren != null) {
          return mChildren.get(0).getCoordinatesList();
        }
        return coordinatesList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        // Written as a typed list so that the constructor's createTypedArrayList with
        // CoordinatesInformation.CREATOR can rebuild each ring.
        dest.writeTypedList(mChildren);
    }


    public static final Creator<PolygonMapper> CREATOR = new Creator<PolygonMapper>() {
        @Override
        public PolygonMapper createFromParcel(Parcel in) {
            return new PolygonMapper(in);
        }

        @Override
        public PolygonMapper[] newArray(int size) {
            return new PolygonMapper[size];
        }
    };
}
