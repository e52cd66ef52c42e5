/*
 * Holds one order status entry as read from JSON through Gson: a numeric code, a message, a type
 * string, an optional change time and an optional label. The int constants name the known codes,
 * and the arrays group them into sets that callers can test a code against. compareTo orders
 * entries newest first, and hashCode folds every field into one string. The object can also cross
 * a Parcel: writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.global.foodpanda.android.data.models.checkout.orderStatus;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class OrderStatusDisplay implements Parcelable, Comparable<OrderStatusDisplay> {
    /**
     * Values of the code field. A code can belong to several of the sets below: ORDER_DELIVERED,
     * for example, is in both FINAL_STATUSES and NOT_ANIMATED_STATUS.
     */
    public static final int ORDER_ACCEPTED = 11;
    public static final int ORDER_ARRIVED_AT_LOCATION = 15;
    public static final int ORDER_CALL_LATE = 91;
    public static final int ORDER_CANCELED = 12;
    public static final int ORDER_DECLINED_RESTAURANT = 13;
    public static final int ORDER_DELIVERED = 16;
    public static final int ORDER_LATE = 17;
    public static final int ORDER_ON_THE_WAY = 14;
    public static final int ORDER_PHONE_VERIFICATION_NEEDED = 1;
    public static final int ORDER_PREORDER = 3;
    public static final int ORDER_PROCESS_ONLINE_PAYMENT = 4;
    public static final int ORDER_PROCESS_SITE = 2;
    public static final int ORDER_RATE = 90;
    public static final String ORDER_TYPE_FINAL = "final";
    /**
     * isTemporaryStatus matches this against type ignoring case, so "Temporary" also counts.
     */
    private static final String TEMPORARY_STATUS = "temporary";
    /**
     * This set is based on codes, while isTemporaryStatus looks only at the type string, so the
     * two tests can give different answers for the same entry.
     */
    public static final int[] TEMPORARY_STATUSES = {ORDER_PROCESS_SITE, ORDER_PREORDER, ORDER_PROCESS_ONLINE_PAYMENT};
    public static final int[] PREPARING_STATUSES = {ORDER_ACCEPTED, ORDER_ON_THE_WAY, ORDER_ARRIVED_AT_LOCATION};
    public static final int[] REPORTED_LATE = {ORDER_LATE};
    public static final int[] FINAL_STATUSES = {ORDER_RATE, ORDER_DELIVERED};
    public static final int[] NOT_ANIMATED_STATUS = {ORDER_RATE, ORDER_DELIVERED, ORDER_DECLINED_RESTAURANT, ORDER_CANCELED};
    public static final int[] CANCELED_STATUSES = {ORDER_CANCELED, ORDER_DECLINED_RESTAURANT};

    @SerializedName("code")
    public final int code;
    @SerializedName("message")
    public final String message;
    @SerializedName("type")
    public final String type;
    @SerializedName("changedAt")
    public final OrderStatusDate changedAt;
    @SerializedName("status_label")
    public String statusLabel = null; // Nullable status label value we get from API

    public OrderStatusDisplay(int code, String message, String type, OrderStatusDate changedAt) {
        this.code = code;
        this.message = message;
        this.type = type;
        this.changedAt = changedAt;
    }

    public int getOrderStatusCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public OrderStatusDate getOrderStatusDate() {
        return changedAt;
    }

    /**
     * equalsIgnoreCase returns false for a null argument, so an entry with no type is never
     * temporary.
     */
    public boolean isTemporaryStatus() {
        return TEMPORARY_STATUS.equalsIgnoreCase(type);
    }

    public static final Parcelable.Creator<OrderStatusDisplay> CREATOR = new Parcelable.Creator<OrderStatusDisplay>() {
        @Override
        @NonNull
        public OrderStatusDisplay createFromParcel(@NonNull Parcel in) {
            return new OrderStatusDisplay(in);
        }

        @Override
        @NonNull
        public OrderStatusDisplay[] newArray(int size) {
            return new OrderStatusDisplay[size];
        }
    };

    @Override
    public int compareTo(@NonNull OrderStatusDisplay o) {
        // Compares the other date against this one, so the order is descending: a later changedAt
        // sorts first. An entry without changedAt sorts after one that has it.
        if (changedAt == null) {
            return o.changedAt == null ? 0 : 1;
        }
        if (o.changedAt != null) {
            // Example: if this entry changed at 10:00 and o at 11:00, the result is positive, so o
            // sorts before this one.
            return o.changedAt.getAsCalendar().compareTo(changedAt.getAsCalendar());
        }
        return -1;
    }

    @Override
    public int hashCode() {
        // Hash of all fields joined as text, statusLabel included. changedAt may be null.
        StringBuilder sb = new StringBuilder();
        sb.append(code);
        sb.append("_");
        sb.append(message);
        sb.append("_");
        sb.append(type);
        sb.append("_");
        sb.append(changedAt != null ? changedAt.getAsCalendar().toString() : null);
        sb.append("_");
        sb.append(statusLabel);

        // Example: code 16, message "Delivered", type "final", with no date and no label, hashes
        // the string "16_Delivered_final_null_null", because StringBuilder appends null as "null".
        return sb.toString().hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int i) {
        // The Parcel constructor below reads the fields in this same order; changing one side
        // alone shifts every later value.
        dest.writeInt(this.code);
        dest.writeString(this.message);
        dest.writeString(this.type);
        // writeValue tags the value with its type and also accepts null, so a missing changedAt
        // comes back as null.
        dest.writeValue(this.changedAt);
        dest.writeString(this.statusLabel);
    }

    public OrderStatusDisplay(@NonNull Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        this.type = in.readString();
        // The class loader lets readValue resolve the app's OrderStatusDate class when it rebuilds
        // the value.
        this.changedAt = (OrderStatusDate) in.readValue(OrderStatusDate.class.getClassLoader());
        this.statusLabel = in.readString();
    }
}
