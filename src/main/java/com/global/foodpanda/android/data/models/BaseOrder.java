/*
 * Holds the code, total value and timestamp of an order as Gson maps them from the code,
 * total_value and timestamp JSON keys, with plain getters and setters. It is Serializable, and the
 * fixed serialVersionUID keeps stored or passed instances readable.
 */
package com.global.foodpanda.android.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseOrder implements Serializable {
    private static final long serialVersionUID = 4809971700160795838L;

    @SerializedName("code")
    public String mOrderCode;

    @SerializedName("total_value")
    public float mTotalValue;

    @SerializedName("timestamp")
    public long mTimestamp;

    public String getOrderCode() {
        return mOrderCode;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public float getTotalValue() {
        return mTotalValue;
    }

    public void setOrderCode(String pOrderCode) {
        mOrderCode = pOrderCode;
    }

    public void setTimestamp(long pTimestamp) {
        mTimestamp = pTimestamp;
    }

    public void setTotalValue(float pTotalValue) {
        mTotalValue = pTotalValue;
    }
}
