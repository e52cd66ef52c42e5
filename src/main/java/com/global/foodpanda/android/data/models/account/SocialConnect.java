/*
 * Describes one social login link: a platform name plus an active flag, filled by Gson from JSON
 * or moved through a parcel. Equality and hashing cover both fields, so instances can be compared
 * or used as keys in hashed collections.
 */
package com.global.foodpanda.android.data.models.account;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class SocialConnect implements Parcelable {

    public static final Creator<SocialConnect> CREATOR = new Creator<SocialConnect>() {
        @NonNull
        @Override
        public SocialConnect createFromParcel(@NonNull Parcel in) {
            return new SocialConnect(in);
        }

        @NonNull
        @Override
        public SocialConnect[] newArray(int size) {
            return new SocialConnect[size];
        }
    };

    @SerializedName("platform_name")
    @Nullable
    public final String platformName;

    @SerializedName("is_active")
    public final boolean isActive;

    /**
     * This is Gson's target when the fields come from JSON; called directly, it yields an inactive
     * link with no platform name.
     */
    public SocialConnect() {
        this.isActive = false;
        this.platformName = null;
    }

    public SocialConnect(@NonNull Parcel in) {
        this.platformName = in.readString();
        // The flag travels as a single byte, 1 for true and 0 for false, matching writeToParcel;
        // the string must be read first because it was written first.
        this.isActive = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SocialConnect that = (SocialConnect) o;
        if (isActive != that.isActive) {
            return false;
        }
        return platformName != null ? platformName.equals(that.platformName) : (that.platformName == null);
    }

    @Override
    public int hashCode() {
        // A null name counts as 0, so an active link with no name hashes to 31 * 0 + 1 = 1.
        int result = platformName != null ? platformName.hashCode() : 0;
        result = 31 * result + (isActive ? 1 : 0);
        return result;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.platformName);
        dest.writeByte(this.isActive ? (byte) 1 : (byte) 0);
    }
}
