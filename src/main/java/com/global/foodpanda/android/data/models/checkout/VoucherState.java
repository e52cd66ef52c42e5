/*
 * Tracks a voucher entry as a type, the voucher text and a message, all changed through
 * updateState. It passes through a Parcel with the type stored by its enum name.
 */
package com.global.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VoucherState implements Parcelable {

    public static final Parcelable.Creator<VoucherState> CREATOR = new Parcelable.Creator<VoucherState>() {

        @Override
        @NonNull
        public VoucherState createFromParcel(@NonNull Parcel source) {
            return new VoucherState(source);
        }

        @Override
        @NonNull
        public VoucherState[] newArray(int size) {
            return new VoucherState[size];
        }
    };

    private String mVoucherText;

    private String mMessage;

    @Nullable
    private VoucherType mType;

    public VoucherState() {
        // Starts as NO_VOUCHER, so writeToParcel can call name() on a freshly built state.
        this.mType = VoucherType.NO_VOUCHER;
    }

    public String getMessage() {
        return mMessage;
    }

    @Nullable
    public VoucherType getType() {
        return mType;
    }

    public String getVoucherText() {
        return mVoucherText;
    }

    public void updateState(@Nullable VoucherType type, String voucherText, String message) {
        // A null type is stored as NO_VOUCHER, so this method never leaves the field null.
        this.mType = type == null ? VoucherType.NO_VOUCHER : type;
        this.mVoucherText = voucherText;
        this.mMessage = message;
    }

    public void updateStateNoVoucher() {
        updateState(VoucherType.NO_VOUCHER, null, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The type goes first as its constant name, the form that the parcel constructor reads
        // back with valueOf.
        dest.writeString(mType.name());
        dest.writeString(mVoucherText);
        dest.writeString(mMessage);
    }

    public VoucherState(@NonNull Parcel in) {
        // valueOf needs an exact constant name, and the reads here must follow writeToParcel's
        // order: type, voucher text, then message.
        this.mType = VoucherType.valueOf(in.readString());
        this.mVoucherText = in.readString();
        this.mMessage = in.readString();
    }

    public enum VoucherType {
        NO_VOUCHER,
        ERROR,
        SUCCESS
    }
}
