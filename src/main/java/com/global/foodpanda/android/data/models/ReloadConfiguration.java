/*
 * Holds two reload version numbers, one for location and one for a full reload, read by Gson from
 * the snake_case keys and passed between components as a Parcel. The setters let callers update
 * either number after parsing.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ReloadConfiguration implements Parcelable {

    @SerializedName("location_reload_version")
    private int mLocationReloadVersion;

    @SerializedName("full_reload_version")
    private int mFullReloadVersion;

    // region Parcelable

    public static final Parcelable.Creator<ReloadConfiguration> CREATOR = new Parcelable.Creator<ReloadConfiguration>() {
        @NonNull
        @Override
        public ReloadConfiguration createFromParcel(@NonNull final Parcel source) {
            return new ReloadConfiguration(source);
        }

        @NonNull
        @Override
        public ReloadConfiguration[] newArray(final int size) {
            return new ReloadConfiguration[size];
        }
    };

    /**
     * Reads the location version before the full version, the order writeToParcel writes them;
     * swapping either side would exchange the two values.
     */
    public ReloadConfiguration(@NonNull final Parcel in) {
        mLocationReloadVersion = in.readInt();
        mFullReloadVersion = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeInt(mLocationReloadVersion);
        dest.writeInt(mFullReloadVersion);
    }
    //endregion

    public int getFullReloadVersion() {
        return mFullReloadVersion;
    }

    public int getLocationReloadVersion() {
        return mLocationReloadVersion;
    }

    /**
     * Changes only this in-memory object; nothing in this class persists the new version.
     */
    public void setFullReloadVersion(int version) {
        mFullReloadVersion = version;
    }

    public void setLocationReloadVersion(int version) {
        mLocationReloadVersion = version;
    }
}
