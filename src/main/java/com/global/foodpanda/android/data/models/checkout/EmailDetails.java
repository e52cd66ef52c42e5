/*
 * Holds three flags about an email address, filled by Gson from the is_known, has_social_login and
 * has_password keys, and passes them between Android components as a Parcelable.
 */
package com.global.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class EmailDetails implements Parcelable {

    @SerializedName("is_known")
    public final boolean isKnown;

    @SerializedName("has_social_login")
    public final boolean hasSocialLogin;

    @SerializedName("has_password")
    public final boolean hasPassword;

    public EmailDetails(@NonNull Parcel in) {
        // Each flag travels as one byte, 1 for true and 0 for false, read in the order
        // writeToParcel writes them; only 1 reads back as true.
        isKnown = in.readByte() == 1;
        hasSocialLogin = in.readByte() == 1;
        hasPassword = in.readByte() == 1;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeByte((byte) (isKnown ? 1 : 0));
        dest.writeByte((byte) (hasSocialLogin ? 1 : 0));
        dest.writeByte((byte) (hasPassword ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EmailDetails> CREATOR = new Creator<EmailDetails>() {
        @NonNull
        @Override
        public EmailDetails createFromParcel(@NonNull Parcel in) {
            return new EmailDetails(in);
        }

        @NonNull
        @Override
        public EmailDetails[] newArray(int size) {
            return new EmailDetails[size];
        }
    };
}
