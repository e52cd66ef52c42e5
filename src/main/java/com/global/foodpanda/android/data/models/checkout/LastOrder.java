/*
 * Records a summary of one placed order: its code, the vendor's name, logo link and id, when it
 * was ordered, and whether it is final and a pickup. It is created from these values or from a
 * Parcel, exposes getters for every field and setters for all but the two flags, and serializes
 * each field in a fixed order.
 */
package com.global.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;

public class LastOrder implements Parcelable {
    private String mVendorName;
    private String mOrderCode = "";
    private String mLogoUrl;
    private int mVendorId;
    /**
     * Stored as the long it is given; nothing here fixes its unit.
     */
    private long mOrderedAt;
    private boolean mIsFinal;
    private boolean mIsPickup;

    /**
     * Parameter order differs from both field order and parcel order: the order code comes before
     * the vendor name here.
     */
    public LastOrder(String orderCode, String vendorName, String logoUrl, int vendorId, long orderedAt, boolean isFinal, boolean isPickup) {
        mOrderCode = orderCode;
        mVendorId = vendorId;
        mLogoUrl = logoUrl;
        mVendorName = vendorName;
        mOrderedAt = orderedAt;
        mIsFinal = isFinal;
        mIsPickup = isPickup;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is vendor name, code, logo, vendor id, time, then the two flags; the parcel
        // constructor must read in this same order, since a Parcel carries no field names.
        dest.writeString(mVendorName);
        dest.writeString(mOrderCode);
        dest.writeString(mLogoUrl);
        dest.writeInt(mVendorId);
        dest.writeLong(mOrderedAt);
        dest.writeByte((byte) (mIsFinal ? 1 : 0));
        dest.writeByte((byte) (mIsPickup ? 1 : 0));
    }

    public LastOrder(Parcel in) {
        mVendorName = in.readString();
        mOrderCode = in.readString();
        mLogoUrl = in.readString();
        mVendorId = in.readInt();
        mOrderedAt = in.readLong();
        // Any nonzero byte reads as true, though writeToParcel only writes 1 or 0.
        mIsFinal = in.readByte() != 0;
        mIsPickup = in.readByte() != 0;
    }

    public static final Creator<LastOrder> CREATOR = new Creator<LastOrder>() {
        @Override
        public LastOrder createFromParcel(Parcel source) {
            return new LastOrder(source);
        }

        @Override
        public LastOrder[] newArray(int size) {
            return new LastOrder[size];
        }
    };

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public String getOrderCode() {
        return mOrderCode;
    }

    public long getOrderedAt() {
        return mOrderedAt;
    }

    public int getVendorId() {
        return mVendorId;
    }

    public String getVendorName() {
        return mVendorName;
    }

    public boolean isFinal() {
        return mIsFinal;
    }

    public boolean isPickup() {
        return mIsPickup;
    }

    public void setLogoUrl(String logoUrl) {
        mLogoUrl = logoUrl;
    }

    public void setOrderCode(String orderCode) {
        mOrderCode = orderCode;
    }

    public void setOrderedAt(long orderedAt) {
        mOrderedAt = orderedAt;
    }

    public void setVendorId(int vendorId) {
        mVendorId = vendorId;
    }

    public void setVendorName(String vendorName) {
        mVendorName = vendorName;
    }
}
