/*
 * Extends City with the main area and an address from a reverse-geocoding lookup, parceling the
 * City fields first through the superclass and then the main area. The Parcel constructor must
 * call super(in) before reading mArea so that the reads line up with the writes.
 */
package com.global.foodpanda.android.data.models.reverseGeocoding;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.global.foodpanda.android.data.models.Address;
import com.global.foodpanda.android.data.models.City;
import com.google.gson.annotations.SerializedName;

public class ReverseResponse extends City {
    @SerializedName("main_area")
    public AreaReverse mArea;
    /**
     * writeToParcel and the Parcel constructor leave this field out, so a copy rebuilt from a
     * Parcel has a null address.
     */
    public Address address;

    public AreaReverse getArea() {
        return mArea;
    }

    public Address getAddress() {
        return address;
    }

    public ReverseResponse() {
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // City's fields go first; the Parcel constructor reads them back with super(in) at the
        // same position.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mArea, flags);
    }

    public ReverseResponse(@NonNull Parcel in) {
        super(in);
        mArea = in.readParcelable(AreaReverse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReverseResponse> CREATOR = new Creator<ReverseResponse>() {
        @NonNull
        @Override
        public ReverseResponse createFromParcel(@NonNull Parcel source) {
            return new ReverseResponse(source);
        }

        @NonNull
        @Override
        public ReverseResponse[] newArray(int size) {
            return new ReverseResponse[size];
        }
    };
}
