/*
 * Represents one cuisine with an id and name from Gson. It offers the raw name through toString
 * and a version passed through TextFormatter for display, and carries both fields across
 * components as a Parcelable.
 */
package com.global.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import unnamed.TextFormatter;

public class Cuisine implements Parcelable {

    @SerializedName("id")
    public int mId;

    @SerializedName("name")
    public String mName;

    public Cuisine() {
    }

    public int getId() {
        return mId;
    }

    /**
     * Passes the raw name to TextFormatter.format on every call; the result is not cached.
     */
    public String getDisplayName() {
        return TextFormatter.format(mName);
    }

    @Override
    public String toString() {
        return mName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Id then name; the Parcel constructor reads them back in this order.
        dest.writeInt(mId);
        dest.writeString(mName);
    }

    public Cuisine(@NonNull Parcel in) {
        mId = in.readInt();
        mName = in.readString();
    }

    public static final Creator<Cuisine> CREATOR = new Creator<Cuisine>() {
        @NonNull
        @Override
        public Cuisine createFromParcel(@NonNull Parcel source) {
            return new Cuisine(source);
        }

        @NonNull
        @Override
        public Cuisine[] newArray(int size) {
            return new Cuisine[size];
        }
    };
}
