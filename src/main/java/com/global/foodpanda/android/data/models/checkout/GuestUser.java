/*
 * Holds a customer address map, a customer details map and an access token, with field names
 * mapped to JSON keys for Gson. The two maps can be replaced through setters, and the whole object
 * is passed between Android components as a Parcelable in the order address, customer, token.
 */
package com.global.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class GuestUser implements Parcelable {

    @SerializedName(value = "customer_address")
    private Map<String, String> mAddress = new HashMap<>();

    @Nullable
    @SerializedName(value = "customer")
    private Map<String, String> mUser = new HashMap<>();

    @Nullable
    @SerializedName(value = "access_token")
    private String mAccessToken;

    public GuestUser(@NonNull Parcel in) {
        // Reads back in the same order writeToParcel writes: address, customer, then token.
        mAddress = in.readHashMap(String.class.getClassLoader());
        mUser = in.readHashMap(String.class.getClassLoader());
        mAccessToken = in.readString();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeMap(mAddress);
        dest.writeMap(mUser);
        dest.writeString(mAccessToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public String getAccessToken() {
        return mAccessToken;
    }

    public Map<String, String> getAddress() {
        return mAddress;
    }

    public Map<String, String> getUser() {
        return mUser;
    }

    public void setAddress(Map<String, String> address) {
        // Stores the given map itself rather than a copy, so later changes by the caller show
        // through this object.
        mAddress = address;
    }

    public void setUser(Map<String, String> user) {
        mUser = user;
    }

    public static final Creator<GuestUser> CREATOR = new Creator<GuestUser>() {
        @NonNull
        @Override
        public GuestUser createFromParcel(@NonNull Parcel in) {
            return new GuestUser(in);
        }

        @NonNull
        @Override
        public GuestUser[] newArray(int size) {
            return new GuestUser[size];
        }
    };

}
