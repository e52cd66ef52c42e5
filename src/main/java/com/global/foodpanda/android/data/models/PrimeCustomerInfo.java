/*
 * Holds a customer's subscription state parsed by Gson, made up of status fields and flags plus a
 * group of global_prime strings, and can be sent through a Parcel. Only the global_prime strings
 * have setters; every other value is set only by parsing or by the Parcel constructor. Every field
 * starts with a value, so an object built with the no-argument constructor reads as inactive and
 * uncanceled, with empty text and a subscription type of -1.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PrimeCustomerInfo implements Parcelable {

    public static final Creator<PrimeCustomerInfo> CREATOR = new Creator<PrimeCustomerInfo>() {
        @Override
        public PrimeCustomerInfo createFromParcel(final Parcel source) {
            return new PrimeCustomerInfo(source);
        }

        @Override
        public PrimeCustomerInfo[] newArray(final int size) {
            return new PrimeCustomerInfo[size];
        }
    };

    /**
     * Empty strings and false or zero are the starting values. They remain when Gson uses the
     * no-argument constructor and the JSON omits the key.
     */
    @SerializedName("service_subscribed")
    private String mServiceSubscribed = "";

    @SerializedName("active_period")
    private String mActivePeriod = "";

    @SerializedName("is_active")
    private boolean mIsActive = false;

    @SerializedName("days_left")
    private int mDaysLeft = 0;

    @SerializedName("has_pending_payments")
    private boolean mHasPendingPayments = false;

    @SerializedName("is_canceled")
    private boolean mIsPrimeCanceled = false;

    /**
     * Starts at -1 rather than 0, so an object whose JSON lacks subscription_type reports -1.
     */
    @SerializedName("subscription_type")
    private int mSubscriptionType = -1;

    @SerializedName("free_trial_enabled")
    private boolean mIsFreeTrialEnabled = false;

    @SerializedName("status")
    private String mCurrentStatus = "";

    @SerializedName("next_subscription_date")
    private String mNextSubscriptionDate = "";

    @SerializedName("global_prime_service_title")
    private String mGlobalPrimeServiceTitle = "";

    @SerializedName("global_prime_service_description")
    private String mGlobalPrimeServiceDescription = "";

    @SerializedName("global_prime_duration_prime")
    private String mGlobalPrimeDurationPrime = "";

    @SerializedName("global_prime_active_until")
    private String mGlobalPrimeActiveUntil = "";

    @SerializedName("global_prime_days_left")
    private String mGlobalPrimeDaysLeft = "";

    /**
     * Has no explicit initializer, so it starts as false like the other flags.
     */
    @SerializedName("is_renewed")
    private boolean mIsRenewed;

    public PrimeCustomerInfo() {
    }

    /**
     * Read order must mirror writeToParcel exactly. mIsRenewed sits between the next subscription
     * date and the global_prime strings, not at its declaration position, and the five
     * global_prime strings come last.
     */
    public PrimeCustomerInfo(final Parcel source) {
        mServiceSubscribed = source.readString();
        mActivePeriod = source.readString();
        mIsActive = source.readByte() != 0;
        mDaysLeft = source.readInt();
        mHasPendingPayments = source.readByte() != 0;
        mIsPrimeCanceled = source.readByte() != 0;
        mSubscriptionType = source.readInt();
        mIsFreeTrialEnabled = source.readByte() != 0;
        mCurrentStatus = source.readString();
        mNextSubscriptionDate = source.readString();
        mIsRenewed = source.readByte() != 0;
        mGlobalPrimeServiceTitle = source.readString();
        mGlobalPrimeServiceDescription = source.readString();
        mGlobalPrimeDurationPrime = source.readString();
        mGlobalPrimeActiveUntil = source.readString();
        mGlobalPrimeDaysLeft = source.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mServiceSubscribed);
        dest.writeString(mActivePeriod);
        // Each boolean becomes one byte, 1 or 0, and the Parcel constructor turns any nonzero byte
        // back into true.
        dest.writeByte((byte) (mIsActive ? 1 : 0));
        dest.writeInt(mDaysLeft);
        dest.writeByte((byte) (mHasPendingPayments ? 1 : 0));
        dest.writeByte((byte) (mIsPrimeCanceled ? 1 : 0));
        dest.writeInt(mSubscriptionType);
        dest.writeByte((byte) (mIsFreeTrialEnabled ? 1 : 0));
        dest.writeString(mCurrentStatus);
        dest.writeString(mNextSubscriptionDate);
        dest.writeByte((byte) (mIsRenewed ? 1 : 0));
        dest.writeString(mGlobalPrimeServiceTitle);
        dest.writeString(mGlobalPrimeServiceDescription);
        dest.writeString(mGlobalPrimeDurationPrime);
        dest.writeString(mGlobalPrimeActiveUntil);
        dest.writeString(mGlobalPrimeDaysLeft);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getActivePeriod() {
        return mActivePeriod;
    }

    public String getCurrentStatus() {
        return mCurrentStatus;
    }

    /**
     * mDaysLeft is an int, while mGlobalPrimeDaysLeft is text. They are filled from separate keys,
     * and neither is derived from the other.
     */
    public int getDaysLeft() {
        return mDaysLeft;
    }

    public String getGlobalPrimeActiveUntil() {
        return mGlobalPrimeActiveUntil;
    }

    public String getGlobalPrimeDaysLeft() {
        return mGlobalPrimeDaysLeft;
    }

    public String getGlobalPrimeDurationPrime() {
        return mGlobalPrimeDurationPrime;
    }

    public String getGlobalPrimeServiceDescription() {
        return mGlobalPrimeServiceDescription;
    }

    public String getGlobalPrimeServiceTitle() {
        return mGlobalPrimeServiceTitle;
    }

    public String getNextSubscriptionDate() {
        return mNextSubscriptionDate;
    }

    public String getServiceSubscribed() {
        return mServiceSubscribed;
    }

    public int getSubscriptionType() {
        return mSubscriptionType;
    }

    public boolean hasPendingPayments() {
        return mHasPendingPayments;
    }

    public boolean isActive() {
        return mIsActive;
    }

    /**
     * Derived only from the active flag, so any customer whose mIsActive is false yields true,
     * including one whose subscription was canceled.
     */
    public boolean isFirstTimeSubscription() {
        return !mIsActive;
    }

    public boolean isIsFreeTrialEnabled() {
        return mIsFreeTrialEnabled;
    }

    public boolean isIsPrimeCanceled() {
        return mIsPrimeCanceled;
    }

    public boolean isRenewed() {
        return mIsRenewed;
    }

    /**
     * The global_prime setters replace parsed text and also accept null. writeString and
     * readString carry a null through the Parcel unchanged.
     */
    public void setGlobalPrimeActiveUntil(final String primeActiveUntil) {
        mGlobalPrimeActiveUntil = primeActiveUntil;
    }

    public void setGlobalPrimeDaysLeft(final String primeDaysLeft) {
        mGlobalPrimeDaysLeft = primeDaysLeft;
    }

    public void setGlobalPrimeDurationPrime(final String primeDuration) {
        mGlobalPrimeDurationPrime = primeDuration;
    }

    public void setGlobalPrimeServiceDescription(final String serviceDescription) {
        mGlobalPrimeServiceDescription = serviceDescription;
    }

    public void setGlobalPrimeServiceTitle(final String serviceTitle) {
        mGlobalPrimeServiceTitle = serviceTitle;
    }
}
