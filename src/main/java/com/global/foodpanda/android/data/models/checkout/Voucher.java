/*
 * Models a checkout voucher read from JSON through Gson field names and passed between Android
 * components as a Parcelable. toString turns the voucher's type and value into a short discount
 * label. writeToParcel and the Parcel constructor must keep the same field order so a voucher
 * survives the round trip.
 */
package com.global.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.google.gson.annotations.SerializedName;
import com.jumiafood.android.R;

import java.util.ArrayList;
import java.util.Date;

import unnamed.AppUtils;
import unnamed.ErrorLogger;
import unnamed.StringResolver;

public class Voucher implements Parcelable {
    
    public static final String VOUCHER_ERROR_PREFIX = "ApiVoucher";
    
    /**
     * The four type constants are compared against type ignoring case in toString; any other type,
     * or a null one, yields an empty label.
     */
    public static final String TYPE_PERCENT = "percentage";
    public static final String TYPE_AMOUNT = "amount";
    public static final String TYPE_FREEDELIVERY = "delivery_fee";
    public static final String TYPE_GIFT = "free_gift";
    
    @SerializedName("id")
    public final int id;
    @SerializedName("type")
    @Nullable
    public final String type;
    @SerializedName("code")
    @Nullable
    public final String code;
    @SerializedName("value")
    public final double value;
    @SerializedName("customer_code")
    @Nullable
    public final String customerCode;
    @SerializedName("start_date")
    @Nullable
    public final Date startDate;
    @SerializedName("end_date")
    @Nullable
    public final Date endDate;
    @SerializedName("minimum_order_value")
    public final double minimumOrderValue;
    @SerializedName("value_type")
    @Nullable
    public final String valueType;
    @SerializedName("payment_types_ids")
    public final ArrayList<String> mSupportedPaymentTypes;
    
    /**
     * No-argument constructor that gives every field an empty default, with an empty payment type
     * list rather than null. Gson can call it and then set the fields present in the JSON, so
     * absent keys keep these defaults.
     */
    public Voucher() {
        id = 0;
        type = null;
        code = null;
        value = 0;
        customerCode = null;
        startDate = null;
        endDate = null;
        minimumOrderValue = 0;
        valueType = null;
        mSupportedPaymentTypes = new ArrayList<>();
    }

    /**
     * Builds the discount label. An amount voucher gives "-" plus the formatted currency, falling
     * back to "-" plus the raw double if formatting throws. A percent voucher truncates its value,
     * so 12.7 becomes "-12%". Free delivery and free gift read localized strings through the
     * application context.
     */
    @Nullable @Override public String toString() {
        String toStringVoucher = "";
    
        if (TYPE_AMOUNT.equalsIgnoreCase(type)) {
            try {
                toStringVoucher = "-" + AppUtils.formatCurrency(value);
            } catch (Exception e) {
                ErrorLogger.log(e.getMessage(), e);
                toStringVoucher = "-" + value;
            }
        } else if (TYPE_PERCENT.equalsIgnoreCase(type)) {
            try {
                toStringVoucher = "-" + ((int) value) + "%";
            } catch (Exception e) {
                ErrorLogger.log(e.getMessage(), e);
                toStringVoucher = "-" + value + "%";
            }
        } else if (TYPE_FREEDELIVERY.equalsIgnoreCase(type)) {
            toStringVoucher = StringResolver.getInstance().getString(JumiaFoodApplication.Companion.getContext(), null, null, R.string.NEXTGEN_VOUCHER_FREE_DELVIERY);
        } else if (TYPE_GIFT.equalsIgnoreCase(type)) {
            toStringVoucher = StringResolver.getInstance().getString(JumiaFoodApplication.Companion.getContext(), null, null, R.string.NEXTGEN_VOUCHER_FREE_GIFT);
        }
    
        return toStringVoucher;
    }
    
    @Override public int describeContents() {
        return 0;
    }
    
    @Override public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(code);
        dest.writeDouble(value);
        dest.writeString(customerCode);
        // Dates travel as epoch milliseconds, with -1 standing for a null date, which the Parcel
        // constructor turns back into null.
        dest.writeLong(startDate != null ? startDate.getTime() : -1);
        dest.writeLong(endDate != null ? endDate.getTime() : -1);
        dest.writeDouble(minimumOrderValue);
        dest.writeString(valueType);
        dest.writeStringList(mSupportedPaymentTypes);
    }
    
    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering either side shifts
     * every later value.
     */
    public Voucher(@NonNull Parcel in) {
        id = in.readInt();
        type = in.readString();
        code = in.readString();
        value = in.readDouble();
        customerCode = in.readString();
        long tmpStartDate = in.readLong();
        startDate = tmpStartDate == -1 ? null : new Date(tmpStartDate);
        long tmpEndDate = in.readLong();
        endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
        minimumOrderValue = in.readDouble();
        valueType = in.readString();
        mSupportedPaymentTypes = in.createStringArrayList();
    }
    
    /**
     * Creator the Android framework uses to rebuild vouchers, and arrays of them, from a Parcel.
     */
    public static final Creator<Voucher> CREATOR = new Creator<Voucher>() {
        @Override
        @NonNull
        public Voucher createFromParcel(@NonNull Parcel in) {
            return new Voucher(in);
        }
    
        @Override
        @NonNull
        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };
}
