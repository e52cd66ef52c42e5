/*
 * Carries one banner's title, subtitle, image URL and deeplink as filled by Gson, and moves it
 * between components as a Parcelable by writing and reading the four strings in one fixed order.
 */
package com.global.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class Banner implements Parcelable {
    @SerializedName("title")
    public String mTitle;

    @SerializedName("subtitle")
    public String mSubtitle;

    @SerializedName("image_url")
    public String mUrl;

    @SerializedName("deeplink")
    public String mDeeplink;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mSubtitle);
        dest.writeString(mUrl);
        dest.writeString(mDeeplink);
    }

    /**
     * Reads the strings in the order writeToParcel writes them: title, subtitle, image URL,
     * deeplink. Reordering either side would swap values between fields.
     */
    public Banner(@NonNull Parcel in) {
        this.mTitle = in.readString();
        this.mSubtitle = in.readString();
        this.mUrl = in.readString();
        this.mDeeplink = in.readString();
    }

    public static final Parcelable.Creator<Banner> CREATOR = new Parcelable.Creator<Banner>() {
        @NonNull
        @Override
        public Banner createFromParcel(@NonNull Parcel source) {
            return new Banner(source);
        }

        @NonNull
        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
}
