/*
 * Holds one voucher code that Gson fills from "voucher_customer_code" and that is carried through
 * a Parcel as a single string.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RAFItem implements Parcelable {

    @SerializedName("voucher_customer_code")
    public String mVoucherCode;

    public RAFItem(Parcel in) {
        // Reads the string in the same position that writeToParcel writes it.
        mVoucherCode = in.readString();
    }

    public String getVoucherCode() {
        return mVoucherCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mVoucherCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel, delegating to the Parcel constructor.
     */
    public static final Creator<RAFItem> CREATOR = new Creator<RAFItem>() {
        @Override
        public RAFItem createFromParcel(Parcel in) {
            return new RAFItem(in);
        }

        @Override
        public RAFItem[] newArray(int size) {
            return new RAFItem[size];
        }
    };
}
