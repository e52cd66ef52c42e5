/*
 * Wraps the list of payment types that Gson reads from the payment_types key and lets it cross a
 * Parcel. The constructor rebuilds the list with PaymentType.CREATOR from the typed list that
 * writeToParcel writes.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PrimePayments implements Parcelable {

    @SerializedName("payment_types")
    public ArrayList<PaymentType> mPrimePaymentsList;

    public PrimePayments(Parcel in) {
        mPrimePaymentsList = in.createTypedArrayList(PaymentType.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mPrimePaymentsList);
    }

    /**
     * Returns the held list itself, so any change a caller makes to it also changes this object.
     */
    public ArrayList<PaymentType> getPrimePaymentsList() {
        return mPrimePaymentsList;
    }

    public static final Creator<PrimePayments> CREATOR = new Creator<PrimePayments>() {
        @Override
        public PrimePayments createFromParcel(Parcel in) {
            return new PrimePayments(in);
        }

        @Override
        public PrimePayments[] newArray(int size) {
            return new PrimePayments[size];
        }
    };
}
