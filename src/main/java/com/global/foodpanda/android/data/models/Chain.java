/*
 * Immutable chain record with an id, an optional name and a global-voucher flag, parcelled in that
 * order.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class Chain implements Parcelable {
    public static final Creator<Chain> CREATOR = new Creator<Chain>() {
        @NonNull
        @Override
        public Chain createFromParcel(@NonNull Parcel in) {
            return new Chain(in);
        }

        @NonNull
        @Override
        public Chain[] newArray(int size) {
            return new Chain[size];
        }
    };

    @SerializedName("id")
    public final int id;

    @Nullable
    @SerializedName("name")
    public final String name;

    @SerializedName("is_accepting_global_vouchers")
    public final boolean isAcceptingGlobalVouchers;

    /**
     * The final fields must be assigned in every constructor; this one gives id 0, a null name and
     * no voucher acceptance.
     */
    @SuppressWarnings("unused")
    public Chain() {
        this.id = 0;
        this.name = null;
        this.isAcceptingGlobalVouchers = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        // The boolean travels as a byte, and the constructor reads any nonzero byte back as true.
        dest.writeByte((byte) (this.isAcceptingGlobalVouchers ? 1 : 0));
    }

    public Chain(@NonNull Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.isAcceptingGlobalVouchers = in.readByte() != 0;
    }
}
