/*
 * Holds a package position, a customer position and an estimated delivery time parsed from JSON,
 * and can be sent through a Parcel.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PackagePositionInfo implements Parcelable {

    @SerializedName("package_position")
    private Coordinates mPackagePosition;

    @SerializedName("customer_position")
    private Coordinates mCustomerPosition;

    @SerializedName("estimated_delivery_time")
    private int mEstimatedDeliveryTime;

    public static final Creator<PackagePositionInfo> CREATOR = new Creator<PackagePositionInfo>() {
        @Override
        public PackagePositionInfo createFromParcel(final Parcel source) {
            return new PackagePositionInfo(source);
        }

        @Override
        public PackagePositionInfo[] newArray(final int size) {
            return new PackagePositionInfo[size];
        }
    };

    public PackagePositionInfo(final Parcel source) {
        // Each Coordinates is read with its own class loader so the nested Parcelable can be
        // recreated. Both positions must be read in the same order writeToParcel writes them:
        // package first, then customer.
        mPackagePosition = source.readParcelable(Coordinates.class.getClassLoader());
        mCustomerPosition = source.readParcelable(Coordinates.class.getClassLoader());
        mEstimatedDeliveryTime = source.readInt();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The flags are passed on to each nested Coordinates. The int is written last, matching
        // the constructor's final read.
        dest.writeParcelable(mPackagePosition, flags);
        dest.writeParcelable(mCustomerPosition, flags);
        dest.writeInt(mEstimatedDeliveryTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Coordinates getCustomerPosition() {
        return mCustomerPosition;
    }

    public int getEstimatedDeliveryTime() {
        return mEstimatedDeliveryTime;
    }

    public Coordinates getPackagePosition() {
        return mPackagePosition;
    }

}
