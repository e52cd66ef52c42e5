/*
 * Holds the "providers" array of a payment response as DPObject key/value pairs. Gson fills the
 * field from JSON. The parcel methods write and read it as a typed list through DPObject.CREATOR.
 */
package com.global.foodpanda.android.data.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Mobile providers list.
 */

public class ProvidersList implements Parcelable {

    @SerializedName("providers")
    public ArrayList<DPObject> mMobileProviders;

    public ProvidersList(Parcel parcel) {
        // Mirrors writeTypedList in writeToParcel. Each element is rebuilt by DPObject.CREATOR.
        mMobileProviders = parcel.createTypedArrayList(DPObject.CREATOR);
    }

    public ArrayList<DPObject> getProviders() {
        return mMobileProviders;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeTypedList(mMobileProviders);
    }

    /**
     * Used by Android to rebuild instances from a Parcel. It delegates to the Parcel constructor.
     */
    public static final Creator<ProvidersList> CREATOR = new Creator<ProvidersList>() {
        @Override
        public ProvidersList createFromParcel(Parcel in) {
            return new ProvidersList(in);
        }

        @Override
        public ProvidersList[] newArray(int size) {
            return new ProvidersList[size];
        }
    };
}
