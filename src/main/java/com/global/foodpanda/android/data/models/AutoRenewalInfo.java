/*
 * Holds subscription auto-renewal data read by Gson and passed as a Parcelable. The fields default
 * to empty strings and a period id of -1, and the three fields are parcelled in a fixed order.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AutoRenewalInfo implements Parcelable {
    public static final Creator<AutoRenewalInfo> CREATOR = new Creator<AutoRenewalInfo>() {
        @Override
        public AutoRenewalInfo createFromParcel(Parcel in) {
            return new AutoRenewalInfo(in);
        }

        @Override
        public AutoRenewalInfo[] newArray(int size) {
            return new AutoRenewalInfo[size];
        }
    };
    @SerializedName("next_subscription_date")
    private String mNextSubscriptionDate;
    @SerializedName("subscription_value")
    private String mSubscriptionValue;
    @SerializedName("period_id")
    private int mPeriodId;

    {
        // The instance initializer runs before every constructor body; in the Parcel constructor
        // the reads then overwrite these defaults.
        mNextSubscriptionDate = "";
        mSubscriptionValue = "";
        mPeriodId = -1;
    }

    public AutoRenewalInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mNextSubscriptionDate);
        dest.writeString(this.mSubscriptionValue);
        dest.writeInt(this.mPeriodId);
    }

    /**
     * Reads in the same order as writeToParcel: date, value, period id.
     */
    public AutoRenewalInfo(Parcel in) {
        this.mNextSubscriptionDate = in.readString();
        this.mSubscriptionValue = in.readString();
        this.mPeriodId = in.readInt();
    }

    public String getNextSubscriptionDate() {
        return mNextSubscriptionDate;
    }

    public int getPeriodId() {
        return mPeriodId;
    }

    public String getSubscriptionValue() {
        return mSubscriptionValue;
    }
}
