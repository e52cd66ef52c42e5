/*
 * Carries the server's reply to a checkout: order code, amounts, delivery duration, payment
 * redirect data, customer, subscription and allowed domains and schemas. Gson fills it from the
 * annotated keys, and it crosses component boundaries as a Parcelable. The no-argument constructor
 * gives every final field a default, and writeToParcel and the Parcel constructor must keep one
 * shared field order.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.data.models.account.UserData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CheckoutResponse implements Parcelable {
    public static final Creator<CheckoutResponse> CREATOR = new Creator<CheckoutResponse>() {
        @NonNull
        @Override
        public CheckoutResponse createFromParcel(@NonNull Parcel in) {
            return new CheckoutResponse(in);
        }

        @NonNull
        @Override
        public CheckoutResponse[] newArray(int size) {
            return new CheckoutResponse[size];
        }
    };

    /**
     * The only non-final field besides the whitelist fields, so code outside the class can
     * reassign it after parsing; it defaults to "".
     */
    @SuppressWarnings("CanBeFinal")
    @Nullable
    @SerializedName("transaction_reference")
    public String transactionReference;

    @SerializedName("code")
    public final String orderCode;

    @SerializedName("total_value")
    public final double totalValue;

    @SerializedName("delivery_fee")
    public final double deliveryFee;

    @SerializedName("gross_profit")
    public final double grossProfit;

    /**
     * Filled from the expected_delivery_duration key, not from a key named after the field.
     */
    @SerializedName("expected_delivery_duration")
    public final int deliveryTime;

    @SerializedName("number_of_orders")
    public final int numberOfOrders;

    @Nullable
    @SerializedName("external_payment_url")
    public final String externalPaymentUrl;

    @Nullable
    @SerializedName("hosted_payment_page_redirect")
    public final HostedPaymentData hostedData;

    @Nullable
    @SuppressWarnings("unused")
    @SerializedName("customer")
    public final UserData user;

    @SerializedName("sms_verification_needed")
    public final boolean isSmsVerificationNeeded;

    @SerializedName("vat_amount")
    public final double vatAmount;

    @Nullable
    @SerializedName("subscription")
    public final PrimeCustomerInfo mPrimeSubscription;

    @SuppressWarnings("unused")
    @SerializedName("white_list_domains")
    public ArrayList<String> whitelistedDomains;

    @SuppressWarnings("unused")
    @SerializedName("white_list_schemas")
    public String whitelistedSchemas;

    /**
     * Defaults: empty strings for the reference and schemas, zero amounts, null nested objects and
     * an empty, non-null domain list.
     */
    @SuppressWarnings("unused")
    public CheckoutResponse() {
        this.transactionReference = "";
        this.orderCode = null;
        this.totalValue = 0;
        this.deliveryFee = 0;
        this.grossProfit = 0;
        this.deliveryTime = 0;
        this.numberOfOrders = 0;
        this.externalPaymentUrl = null;
        this.hostedData = null;
        this.user = null;
        this.isSmsVerificationNeeded = false;
        this.vatAmount = 0;
        this.mPrimeSubscription = null;
        this.whitelistedDomains = new ArrayList<>();
        this.whitelistedSchemas = "";
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Fifteen writes in a fixed order; the Parcel constructor reads them back in exactly this
        // sequence, so any change must touch both.
        dest.writeString(this.transactionReference);
        dest.writeString(this.orderCode);
        dest.writeDouble(this.totalValue);
        dest.writeDouble(this.deliveryFee);
        dest.writeDouble(this.grossProfit);
        dest.writeInt(this.deliveryTime);
        dest.writeInt(this.numberOfOrders);
        dest.writeString(this.externalPaymentUrl);
        // Nested parcelables are written with flags 0 rather than the flags passed in; a null
        // object is written and read back as null.
        dest.writeParcelable(this.hostedData, 0);
        dest.writeParcelable(this.user, 0);
        // The boolean is stored as a byte, 1 or 0, and read back as nonzero.
        dest.writeByte(this.isSmsVerificationNeeded ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.vatAmount);
        dest.writeParcelable(this.mPrimeSubscription, 0);
        // Paired with createStringArrayList on the read side; a null list comes back as null, not
        // empty.
        dest.writeStringList(this.whitelistedDomains);
        dest.writeString(this.whitelistedSchemas);
    }

    /**
     * Mirrors writeToParcel field by field; nested objects are rebuilt through readParcelable with
     * a class loader.
     */
    public CheckoutResponse(@NonNull Parcel in) {
        this.transactionReference = in.readString();
        this.orderCode = in.readString();
        this.totalValue = in.readDouble();
        this.deliveryFee = in.readDouble();
        this.grossProfit = in.readDouble();
        this.deliveryTime = in.readInt();
        this.numberOfOrders = in.readInt();
        this.externalPaymentUrl = in.readString();
        this.hostedData = in.readParcelable(HostedPaymentData.class.getClassLoader());
        this.user = in.readParcelable(UserData.class.getClassLoader());
        this.isSmsVerificationNeeded = in.readByte() != 0;
        this.vatAmount = in.readDouble();
        this.mPrimeSubscription = in.readParcelable(PrimePlan.class.getClassLoader());
        this.whitelistedDomains = in.createStringArrayList();
        this.whitelistedSchemas = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
