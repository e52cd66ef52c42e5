/*
 * Holds pending and confirmed credit counts as final ints, read by Gson from pending_credits and
 * confirmed_credits. Balances compare by value and can cross a Parcel, and the no-arg constructor
 * gives zeros.
 */
package com.global.foodpanda.android.data.models.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class WalletBalance implements Parcelable {

    @SerializedName("pending_credits")
    public final int pendingPoints;

    @SerializedName("confirmed_credits")
    public final int confirmedPoints;

    public WalletBalance() {
        this.pendingPoints = 0;
        this.confirmedPoints = 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof WalletBalance) {
            // Two balances are equal when both counts match; any other object falls back to
            // identity equality.
            return this.pendingPoints == ((WalletBalance) obj).pendingPoints && this.confirmedPoints == ((WalletBalance) obj).confirmedPoints;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the text of both counts joined by an underscore, so equal balances get equal
        // hashes; for example, 5 pending and 10 confirmed give the string 5_10.
        CharSequence string = TextUtils.concat(String.valueOf(this.pendingPoints), "_", String.valueOf(this.confirmedPoints));
        // Math.abs keeps the hash non-negative, except for Integer.MIN_VALUE, which abs leaves
        // negative.
        return Math.abs(string.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeInt(this.pendingPoints);
        parcel.writeInt(this.confirmedPoints);
    }

    public WalletBalance(@NonNull Parcel parcel) {
        this.pendingPoints = parcel.readInt();
        this.confirmedPoints = parcel.readInt();
    }

    public static final Creator<WalletBalance> CREATOR = new Creator<WalletBalance>() {

        @Override
        @NonNull
        public WalletBalance createFromParcel(@NonNull Parcel parcel) {
            return new WalletBalance(parcel);
        }

        @Override
        @NonNull
        public WalletBalance[] newArray(int size) {
            return new WalletBalance[size];
        }
    };
}
