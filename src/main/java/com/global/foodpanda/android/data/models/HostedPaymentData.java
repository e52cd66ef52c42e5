/*
 * The data for a hosted payment request: a URL, a method and string parameters mapped from JSON.
 * It is passed through a `Parcel` as two strings followed by a map. Only getters are provided, so
 * values come from JSON or a parcel.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class HostedPaymentData implements Parcelable {

    @SerializedName("url")
    private String mUrl;

    @SerializedName("method")
    private String mMethod;

    @SerializedName("parameters")
    private HashMap<String, String> mParams;

    public HostedPaymentData(@NonNull Parcel in) {
        mUrl = in.readString();
        mMethod = in.readString();
        // `readHashMap` returns a raw map read with the `String` class loader. It pairs with
        // `writeMap` in `writeToParcel`.
        mParams = in.readHashMap(String.class.getClassLoader());
    }

    public static final Creator<HostedPaymentData> CREATOR = new Creator<HostedPaymentData>() {
        @NonNull @Override public HostedPaymentData createFromParcel(@NonNull Parcel source) {
            return new HostedPaymentData(source);
        }

        @NonNull @Override public HostedPaymentData[] newArray(int size) {
            return new HostedPaymentData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeString(mMethod);
        dest.writeMap(mParams);
    }

    public String getMethod() {
        return mMethod;
    }

    public HashMap<String, String> getParams() {
        return mParams;
    }

    public String getUrl() {
        return mUrl;
    }
}
