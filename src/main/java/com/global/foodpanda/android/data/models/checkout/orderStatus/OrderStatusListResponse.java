/*
 * Holds one order from an order status list response: the vendor, the current status, the money
 * totals, a rated flag and the expedition type. Gson fills the fields from JSON, and the Parcel
 * constructor rebuilds them from a Parcel. getCurrentStatus prefers this class's own status and
 * falls back to the one held by OrderStatusBaseResponse. Parceling writes the base class's data
 * first and then this class's fields; reading follows the same order.
 */
package com.global.foodpanda.android.data.models.checkout.orderStatus;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class OrderStatusListResponse extends OrderStatusBaseResponse {

    //status labels
    public static final String STATUS_LABEL_PROCESSING = "shop.order.status.status_label_processing";
    public static final String STATUS_LABEL_PREPARING = "shop.order.status.status_label_preparing";
    public static final String STATUS_LABEL_ON_THE_WAY = "shop.order.status.status_label_on_the_way";
    public static final String STATUS_LABEL_DELIVERED = "shop.order.status.status_label_delivered";
    public static final String STATUS_LABEL_CANCELLED = "shop.order.status.status_label_cancelled";
    public static final String STATUS_LABEL_SCHEDULED = "shop.order.status.status_label_scheduled";


    /**
     * Both vendor and currentStatus may be null. Callers should use getCurrentStatus, which
     * applies the fallback to the base class.
     */
    @Nullable
    @SerializedName("vendor")
    public final VendorOrderHistory vendor;

    @Nullable
    @SerializedName("current_status")
    public final OrderStatusDisplay currentStatus;

    @SerializedName("subtotal")
    public final double subTotal;

    @SerializedName("delivery_fee")
    public final double deliveryFee;

    @SerializedName("total_value")
    public final double totalValue;

    @SerializedName("order_already_rated")
    public final boolean orderAlreadyRated;

    @SerializedName("expedition_type")
    public final String expeditionType;

    /**
     * A no-argument constructor that Gson can use. Any field missing from the JSON keeps the
     * default set here: null references, zero amounts, false, and an empty expedition type.
     */
    public OrderStatusListResponse() {
        vendor = null;
        currentStatus = null;
        totalValue = 0.0;
        subTotal = 0.0;
        deliveryFee = 0.0;
        orderAlreadyRated = false;
        expeditionType = "";
    }

    @Override
    @Nullable
    public VendorOrderHistory getVendor() {
        return vendor;
    }

    @Override
    @Nullable
    public OrderStatusDisplay getCurrentStatus() {
        // If this response has no status of its own, the base class's status is returned instead;
        // the result can still be null if that one is missing too.
        if(currentStatus == null)
            return super.getCurrentStatus();
        return currentStatus;
    }

    public static final Creator<OrderStatusListResponse> CREATOR = new Creator<OrderStatusListResponse>() {
        @NonNull
        @Override
        public OrderStatusListResponse createFromParcel(@NonNull Parcel in) {
            return new OrderStatusListResponse(in);
        }

        @NonNull
        @Override
        public OrderStatusListResponse[] newArray(int size) {
            return new OrderStatusListResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The base class goes first because the Parcel constructor calls super(in) before reading
        // this class's fields.
        super.writeToParcel(dest, flags);
        // writeParcelable stores the class name along with the content and writes a marker for
        // null, which readParcelable turns back into null.
        dest.writeParcelable(vendor, 0);
        dest.writeParcelable(currentStatus, 0);
        dest.writeDouble(subTotal);
        dest.writeDouble(deliveryFee);
        dest.writeDouble(totalValue);
        // The boolean is stored as one byte, 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte((byte)(orderAlreadyRated ? 1 : 0));
        dest.writeString(expeditionType);
    }

    public OrderStatusListResponse(@NonNull Parcel in) {
        // Reads in exactly the order writeToParcel wrote: the base data, then vendor, status, the
        // three amounts, the flag and the type.
        super(in);
        this.vendor = in.readParcelable(VendorOrderHistory.class.getClassLoader());
        this.currentStatus = in.readParcelable(OrderStatusDisplay.class.getClassLoader());
        this.subTotal = in.readDouble();
        this.deliveryFee = in.readDouble();
        this.totalValue = in.readDouble();
        this.orderAlreadyRated = in.readByte() != 0;
        this.expeditionType = in.readString();
    }
}
