/*
 * Holds one stored payment card: id, brand, expiry month and year, number, holder name and CVC.
 * Gson fills the fields by their serialized names. The Parcel constructor and writeToParcel carry
 * all seven fields in one fixed order. equals and hashCode use the same seven fields, so equal
 * cards hash alike.
 */
package com.global.foodpanda.android.data.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;
import unnamed.ObjectsHelper;

/**
 * Class that holds card information.
 */

public class RecurringCreditCard implements Parcelable {

    /**
     * A shared instance built by the no-arg constructor: id and both expiry fields are 0, and
     * every string is null.
     */
    public static final RecurringCreditCard EMPTY = new RecurringCreditCard();
    @SerializedName("id")
    public long mId;
    @SerializedName("brand")
    public String mBrand;
    @SerializedName("expiry_month")
    public int mCardExpiryMonth;
    @SerializedName("expiry_year")
    public int mCardExpiryYear;
    @SerializedName("number")
    public String mEndNumber;
    @SerializedName("holder_name")
    public String mHolderName;
    @SerializedName("cvc")
    public String mCVC;

    public RecurringCreditCard() {
        //Do Nothing.
    }

    public String getBrand() {
        return mBrand;
    }

    public String getCvc() {
        return mCVC;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass is compared exactly, so an instance of a subclass is never equal to a
        // RecurringCreditCard.
        if (obj == null || RecurringCreditCard.class != obj.getClass()) {
            return false;
        }
        RecurringCreditCard that = (RecurringCreditCard) obj;
        // The primitive fields are compared directly. The string fields go through
        // ObjectsHelper.equal.
        return mId == that.mId
                && mCardExpiryMonth == that.mCardExpiryMonth
                && mCardExpiryYear == that.mCardExpiryYear
                && ObjectsHelper.equal(mBrand, that.mBrand)
                && ObjectsHelper.equal(mHolderName, that.mHolderName)
                && ObjectsHelper.equal(mCVC, that.mCVC)
                && ObjectsHelper.equal(mEndNumber, that.mEndNumber);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the seven fields that equals compares, keeping the equals/hashCode
        // contract.
        return ObjectsHelper.hash(mId, mBrand, mCardExpiryMonth, mCardExpiryYear, mHolderName, mCVC, mEndNumber);
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cvc", getCvc());
        } catch (JSONException e) {
            ErrorLogger.log(e.getMessage(), e);
        }
        return jsonObject.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        // The order is id, brand, month, year, holder name, CVC, number. This differs from the
        // declaration order, and the Parcel constructor must read in this exact order.
        parcel.writeLong(mId);
        parcel.writeString(mBrand);
        parcel.writeInt(mCardExpiryMonth);
        parcel.writeInt(mCardExpiryYear);
        parcel.writeString(mHolderName);
        parcel.writeString(mCVC);
        parcel.writeString(mEndNumber);
    }

    public RecurringCreditCard(@NonNull Parcel parcel) {
        // Reads the fields in the exact order writeToParcel wrote them. If this order drifts, for
        // example by swapping month and year, the values are silently put into the wrong fields.
        mId = parcel.readLong();
        mBrand = parcel.readString();
        mCardExpiryMonth = parcel.readInt();
        mCardExpiryYear = parcel.readInt();
        mHolderName = parcel.readString();
        mCVC = parcel.readString();
        mEndNumber = parcel.readString();
    }

    /**
     * Used by Android to rebuild instances from a Parcel. It delegates to the Parcel constructor.
     */
    public static final Creator<RecurringCreditCard> CREATOR = new Creator<RecurringCreditCard>() {
        @NonNull
        @Override
        public RecurringCreditCard createFromParcel(@NonNull Parcel in) {
            return new RecurringCreditCard(in);
        }

        @NonNull
        @Override
        public RecurringCreditCard[] newArray(int size) {
            return new RecurringCreditCard[size];
        }
    };
}
