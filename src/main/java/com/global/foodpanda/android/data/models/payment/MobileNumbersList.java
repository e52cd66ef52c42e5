/*
 * Holds the "mobiles" array of a payment response as plain strings. toDPObjectList turns them into
 * the same DPObject form that CardList and ProvidersList use. The parcel round trip writes and
 * reads the list as a string list.
 */
package com.global.foodpanda.android.data.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Mobile numbers list.
 */

public class MobileNumbersList implements Parcelable {

    @SerializedName("mobiles")
    public ArrayList<String> mPhoneNumbersList;

    public MobileNumbersList(Parcel parcel) {
        // Reads the list written by writeStringList in writeToParcel.
        mPhoneNumbersList = parcel.createStringArrayList();
    }

    /**
     * Makes one DPObject per number, in list order, using the number as both key and value. For
     * example, ["A", "B"] becomes (key "A", value "A") and (key "B", value "B"). An empty list
     * gives an empty result.
     */
    public ArrayList<DPObject> toDPObjectList() {
        ArrayList<DPObject> dpObjects = new ArrayList<>();

        for (String value : mPhoneNumbersList) {
            DPObject dpObject = new DPObject();
            dpObject.setKey(value);
            dpObject.setValue(value);
            dpObjects.add(dpObject);
        }

        return dpObjects;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeStringList(mPhoneNumbersList);
    }

    /**
     * Used by Android to rebuild instances from a Parcel. It delegates to the Parcel constructor.
     */
    public static final Creator<MobileNumbersList> CREATOR = new Creator<MobileNumbersList>() {
        @Override
        public MobileNumbersList createFromParcel(Parcel in) {
            return new MobileNumbersList(in);
        }

        @Override
        public MobileNumbersList[] newArray(int size) {
            return new MobileNumbersList[size];
        }
    };
}
