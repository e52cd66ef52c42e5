/*
 * Represents a food characteristic with an id and name; it can be built from an id alone and can
 * be parceled. Equality and hashing use the id only when it is positive; otherwise both fall back
 * to object identity, so two distinct objects whose id is not positive are never equal.
 */
package com.global.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class FoodCharacteristic implements Parcelable {
    @SerializedName("id")
    public int mId;

    @SerializedName("name")
    public String mName;

    /**
     * Only the id is set; mName stays null.
     */
    public FoodCharacteristic(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    @Override
    public boolean equals(Object obj) {
        // For a positive id such as 7, any FoodCharacteristic with id 7 is equal regardless of
        // name. For 0 or a negative id this branch is skipped and identity decides.
        if (obj instanceof FoodCharacteristic && mId > 0) {
            return mId == ((FoodCharacteristic)obj).mId;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Mirrors equals: the id for positive values and the identity hash otherwise, so equal
        // objects share a hash.
        return mId > 0 ? mId : super.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
    }

    public FoodCharacteristic(@NonNull Parcel in) {
        mId = in.readInt();
        mName = in.readString();
    }

    public static final Creator<FoodCharacteristic> CREATOR = new Creator<FoodCharacteristic>() {
        @NonNull
        @Override
        public FoodCharacteristic createFromParcel(@NonNull Parcel source) {
            return new FoodCharacteristic(source);
        }

        @NonNull
        @Override
        public FoodCharacteristic[] newArray(int size) {
            return new FoodCharacteristic[size];
        }
    };
}
