/*
 * Holds one vendor's share of a cart: its totals, fees, minimum-order figures, wallet points and
 * product lines. Gson fills it from the @SerializedName keys, and it is passed between Android
 * components as a Parcelable. Gson starts from the no-argument constructor, so keys missing from
 * the JSON leave zeros, an empty product list, a null discount text and a false flag.
 * writeToParcel and the Parcel constructor must keep one shared field order, and the product list
 * is nested through VendorCartProductResult.CREATOR. Apart from the private service-fee flag,
 * every field is final and is exposed through a plain getter.
 */
package com.global.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VendorCartResult implements Parcelable {
    @SerializedName("subtotal")
    public final double subtotal;
    /**
     * This vendor's product lines. getProducts returns the list itself, so changes made by callers
     * show up here.
     */
    @SerializedName("products")
    public final ArrayList<VendorCartProductResult> products;
    @SerializedName("subtotal_before_discount")
    public final double subtotalBeforeDiscount;
    /**
     * Taken as given from the server or the constructor argument; nothing here derives it from
     * minOrderAmount and subtotal.
     */
    @SerializedName("minimum_order_amount_difference")
    public final double minOrderAmountDifference;
    @SerializedName("subtotal_after_discount")
    public final double subtotalAfterDiscount;
    @SerializedName("subtotal_after_discount_and_delivery_fee")
    public final double subTotalAfterDiscountAndDeliveryFee;
    @SerializedName("subtotal_after_discount_and_service_fee")
    public final double subtotalAfterDiscountAndServiceFee;
    @SerializedName("subtotal_after_discount_and_delivery_fee_and_service_fee")
    public final double subtotalAfterDiscountAndDeliveryFeeAndServiceFee;
    @SerializedName("total_value")
    public final double total;
    @SerializedName("container_charge")
    public final double containerCharge;
    @SerializedName("delivery_fee")
    public final double deliveryFee;
    @SerializedName("vat_total")
    public final double vatTotal;
    @SerializedName("voucher_total")
    public final double voucherTotal;
    @SerializedName("discount_total")
    public final double discountTotal;
    @SerializedName("delivery_fee_discount")
    public final double deliveryFeeDiscount;
    @SerializedName("service_tax_total")
    public final double serviceTaxTotal;
    @SerializedName("service_fee_total")
    public final double serviceFeeTotal;
    @SerializedName("vendor_id")
    public final int vendorId;
    @SerializedName("minimum_order_amount")
    public final double minOrderAmount;
    @SerializedName("discount_text")
    @Nullable
    public final String discountText;
    @SerializedName("wallet_confirmed_points_to_earn")
    public final int walletConfirmedPointsToEarn;
    @SerializedName("wallet_pending_points_to_earn")
    public final int walletPendingPointsToEarn;
    /**
     * Private flag with no setter. It is read through its getter and sent last in the parcel.
     */
    @SerializedName("service_fee_jumia")
    private boolean mIsServiceFeeJumia;

    /**
     * Delegates with a difference of 0, so every number is zero; Gson also starts from this state.
     */
    public VendorCartResult() {
        this(0);
    }

    /**
     * Builds an empty cart for one vendor whose only value is the minimum-order difference. new
     * VendorCartResult(5.0) gives getMinOrderAmountDifference() 5.0, an empty product list and 0
     * for every other amount.
     */
    public VendorCartResult(double orderAmountDifference) {
        mIsServiceFeeJumia = false;
        subtotal = 0;
        products = new ArrayList<>();
        subtotalBeforeDiscount = 0;
        minOrderAmountDifference = orderAmountDifference;
        subtotalAfterDiscount = 0;
        subTotalAfterDiscountAndDeliveryFee = 0;
        subtotalAfterDiscountAndServiceFee = 0;
        subtotalAfterDiscountAndDeliveryFeeAndServiceFee = 0;
        total = 0;
        containerCharge = 0;
        deliveryFee = 0;
        vatTotal = 0;
        voucherTotal = 0;
        discountTotal = 0;
        deliveryFeeDiscount = 0;
        serviceTaxTotal = 0;
        serviceFeeTotal = 0;
        vendorId = 0;
        minOrderAmount = 0;
        discountText = null;
        walletConfirmedPointsToEarn = 0;
        walletPendingPointsToEarn = 0;
        mIsServiceFeeJumia = false;
    }

    public double getContainerCharge() {
        return containerCharge;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public double getDeliveryFeeDiscount() {
        return deliveryFeeDiscount;
    }

    @Nullable
    public String getDiscountText() {
        return discountText;
    }

    public double getDiscountTotal() {
        return discountTotal;
    }

    public double getMinOrderAmount() {
        return minOrderAmount;
    }

    public double getMinOrderAmountDifference() {
        return minOrderAmountDifference;
    }

    public ArrayList<VendorCartProductResult> getProducts() {
        return products;
    }

    public double getServiceFeeTotal() {
        return serviceFeeTotal;
    }

    public double getServiceTaxTotal() {
        return serviceTaxTotal;
    }

    public double getSubTotalAfterDiscountAndDeliveryFee() {
        return subTotalAfterDiscountAndDeliveryFee;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public double getSubtotalAfterDiscount() {
        return subtotalAfterDiscount;
    }

    public double getSubtotalAfterDiscountAndDeliveryFeeAndServiceFee() {
        return subtotalAfterDiscountAndDeliveryFeeAndServiceFee;
    }

    public double getSubtotalAfterDiscountAndServiceFee() {
        return subtotalAfterDiscountAndServiceFee;
    }

    public double getSubtotalBeforeDiscount() {
        return subtotalBeforeDiscount;
    }

    public double getTotal() {
        return total;
    }

    public double getVatTotal() {
        return vatTotal;
    }

    public int getVendorId() {
        return vendorId;
    }

    public double getVoucherTotal() {
        return voucherTotal;
    }

    public int getWalletConfirmedPointsToEarn() {
        return walletConfirmedPointsToEarn;
    }

    public int getWalletPendingPointsToEarn() {
        return walletPendingPointsToEarn;
    }

    public boolean isServiceFeeJumia() {
        return mIsServiceFeeJumia;
    }

    /**
     * Reads in writeToParcel's order: fifteen doubles, the vendor id, the minimum order then its
     * difference, the discount text, the two point counts, the products, then the flag byte. A
     * mismatch on either side shifts every later read.
     */
    public VendorCartResult(@NonNull Parcel in) {
        subtotal = in.readDouble();
        subtotalBeforeDiscount = in.readDouble();
        subtotalAfterDiscount = in.readDouble();
        subTotalAfterDiscountAndDeliveryFee = in.readDouble();
        subtotalAfterDiscountAndServiceFee = in.readDouble();
        subtotalAfterDiscountAndDeliveryFeeAndServiceFee = in.readDouble();
        total = in.readDouble();
        containerCharge = in.readDouble();
        deliveryFee = in.readDouble();
        vatTotal = in.readDouble();
        voucherTotal = in.readDouble();
        discountTotal = in.readDouble();
        deliveryFeeDiscount = in.readDouble();
        serviceTaxTotal = in.readDouble();
        serviceFeeTotal = in.readDouble();
        vendorId = in.readInt();
        minOrderAmount = in.readDouble();
        minOrderAmountDifference = in.readDouble();
        discountText = in.readString();
        // Pending points are read before confirmed points, the reverse of their declaration order.
        // The writer uses the same order, so swapping only one side would exchange the two counts.
        walletPendingPointsToEarn = in.readInt();
        walletConfirmedPointsToEarn = in.readInt();
        products = in.createTypedArrayList(VendorCartProductResult.CREATOR);
        mIsServiceFeeJumia = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; it has to stay a public
     * static final field named CREATOR.
     */
    public static final Creator<VendorCartResult> CREATOR = new Creator<VendorCartResult>() {
        @Override
        @NonNull
        public VendorCartResult createFromParcel(@NonNull Parcel in) {
            return new VendorCartResult(in);
        }

        @Override
        @NonNull
        public VendorCartResult[] newArray(int size) {
            return new VendorCartResult[size];
        }
    };

    /**
     * No file descriptors are written, so there are no special contents to report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the Parcel constructor field for field; writeTypedList writes each product through
     * that product's own writeToParcel.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeDouble(subtotal);
        dest.writeDouble(subtotalBeforeDiscount);
        dest.writeDouble(subtotalAfterDiscount);
        dest.writeDouble(subTotalAfterDiscountAndDeliveryFee);
        dest.writeDouble(subtotalAfterDiscountAndServiceFee);
        dest.writeDouble(subtotalAfterDiscountAndDeliveryFeeAndServiceFee);
        dest.writeDouble(total);
        dest.writeDouble(containerCharge);
        dest.writeDouble(deliveryFee);
        dest.writeDouble(vatTotal);
        dest.writeDouble(voucherTotal);
        dest.writeDouble(discountTotal);
        dest.writeDouble(deliveryFeeDiscount);
        dest.writeDouble(serviceTaxTotal);
        dest.writeDouble(serviceFeeTotal);
        dest.writeInt(vendorId);
        dest.writeDouble(minOrderAmount);
        dest.writeDouble(minOrderAmountDifference);
        dest.writeString(discountText);
        dest.writeInt(walletPendingPointsToEarn);
        dest.writeInt(walletConfirmedPointsToEarn);
        dest.writeTypedList(products);
        // The boolean goes out as one byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte((byte) (mIsServiceFeeJumia ? 1 : 0));
    }
}
