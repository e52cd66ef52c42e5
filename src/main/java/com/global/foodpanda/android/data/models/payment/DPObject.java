/*
 * A string key/value pair shared by the card, provider and mobile number lists. It is filled by
 * Gson from "key" and "value", or set by hand as MobileNumbersList does. It is sent through a
 * Parcel as two strings in a fixed order.
 */
package com.global.foodpanda.android.data.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Key/value pair used for cards, providers and phone numbers.
 */

public class DPObject implements Parcelable {

    @SerializedName("key")
    public String mKey;

    @SerializedName("value")
    public String mValue;

    /**
     * Starts both fields as empty strings rather than null. Gson also uses this no-arg
     * constructor, so a JSON field that is absent keeps this default.
     */
    public DPObject() {
        mKey = "";
        mValue = "";
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setValue(String value) {
        mValue = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The key is written before the value. The Parcel constructor reads them in the same
        // order, so the two must change together.
        dest.writeString(mKey);
        dest.writeString(mValue);
    }

    public DPObject(Parcel parcel) {
        mKey = parcel.readString();
        mValue = parcel.readString();
    }

    public static final Creator<DPObject> CREATOR = new Creator<DPObject>() {
        @Override
        public DPObject createFromParcel(Parcel in) {
            return new DPObject(in);
        }

        @Override
        public DPObject[] newArray(int size) {
            return new DPObject[size];
        }
    };
}
