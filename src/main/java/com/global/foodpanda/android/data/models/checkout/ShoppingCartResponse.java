/*
 * Holds the cart totals returned for a checkout. Gson fills it from the @SerializedName keys, and
 * it is passed between Android components as a Parcelable. Gson starts from the no-argument
 * constructor, so any key missing from the JSON keeps that constructor's value: zero, false, or an
 * empty list. The per-vendor breakdowns sit in results as VendorCartResult objects, and each holds
 * its own VendorCartProductResult lines. writeToParcel and the Parcel constructor nest these
 * through their CREATOR fields. No method here reassigns a field after construction.
 */
package com.global.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShoppingCartResponse implements Parcelable {

    @SerializedName("subtotal")
    public final double subtotal;
    @SerializedName("subtotal_before_discount")
    public final double subtotalBeforeDiscount;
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
    @SerializedName("group_joiner_total")
    public final double groupJoinerTotal;
    @SerializedName("container_charge")
    public final double containerCharge;
    @SerializedName("delivery_fee")
    public final double deliveryFee;
    @SerializedName("vat_total")
    public final double vatTotal;
    @SerializedName("voucher_total")
    public final double voucherTotal;
    @SerializedName("delivery_fee_discount")
    public final double deliveryFeeDiscount;
    @SerializedName("service_tax_total")
    public final double serviceTaxTotal;
    @SerializedName("service_fee_total")
    public final double serviceFeeTotal;
    @SerializedName("discount_total")
    public final double discountTotal;
    @SerializedName("payable_amount")
    public final double payable_amount;
    @SerializedName("coins_discount")
    public final int coinsDiscount;
    @SerializedName("credits_redeemed")
    public final int creditsRedeemed;
    @SerializedName("credits_left")
    public final int creditsLeft;
    /**
     * Vendor carts in the order the server sends them; getProducts reads only the first one.
     */
    @SerializedName("vendor_cart")
    public final ArrayList<VendorCartResult> results;
    @SerializedName("voucher")
    public final ArrayList<Voucher> vouchers;
    @SerializedName("is_express_delivery_available")
    public final boolean isExpressDeliveryAvailable;
    /**
     * The only private field here. It is read through isPrimeServiceSubscribed and is written last
     * in the parcel.
     */
    @SerializedName("jumia_prime_service_subscribed")
    private boolean mPrimeServiceSubscribed;

    /**
     * Delegates with a total and delivery fee of zero, so every amount is 0, both lists are empty
     * and both flags are false. Gson also starts from this state, so keys absent from the JSON
     * keep these values.
     */
    public ShoppingCartResponse() {
        this(0, 0);
    }

    /**
     * Builds a cart where only total and deliveryFee carry values. For example, (12.5, 2.0) gives
     * getTotal() 12.5 and every other amount 0. results is empty, so getProducts must not be
     * called on such an instance.
     */
    public ShoppingCartResponse(double total, double deliveryFee) {
        this.subtotal = 0;
        this.subtotalBeforeDiscount = 0;
        this.subtotalAfterDiscount = 0;
        this.subTotalAfterDiscountAndDeliveryFee = 0;
        this.subtotalAfterDiscountAndServiceFee = 0;
        this.subtotalAfterDiscountAndDeliveryFeeAndServiceFee = 0;
        this.total = total;
        this.groupJoinerTotal = 0;
        this.containerCharge = 0;
        this.deliveryFee = deliveryFee;
        this.vatTotal = 0;
        this.voucherTotal = 0;
        this.deliveryFeeDiscount = 0;
        this.serviceTaxTotal = 0;
        this.serviceFeeTotal = 0;
        this.discountTotal = 0;
        this.isExpressDeliveryAvailable = false;
        this.coinsDiscount = 0;
        results = new ArrayList<>();
        this.vouchers = new ArrayList<>();
        this.payable_amount = 0.0;
        this.creditsRedeemed = 0;
        this.creditsLeft = 0;
        this.mPrimeServiceSubscribed = false;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no names,
     * so adding, removing or moving a field on one side only shifts every later read. Booleans
     * travel as one byte, where non-zero means true, and both lists are rebuilt through their
     * element type's CREATOR.
     */
    public ShoppingCartResponse(@NonNull Parcel in) {
        subtotal = in.readDouble();
        subtotalBeforeDiscount = in.readDouble();
        subtotalAfterDiscount = in.readDouble();
        subTotalAfterDiscountAndDeliveryFee = in.readDouble();
        subtotalAfterDiscountAndServiceFee = in.readDouble();
        subtotalAfterDiscountAndDeliveryFeeAndServiceFee = in.readDouble();
        total = in.readDouble();
        groupJoinerTotal = in.readDouble();
        containerCharge = in.readDouble();
        deliveryFee = in.readDouble();
        vatTotal = in.readDouble();
        voucherTotal = in.readDouble();
        deliveryFeeDiscount = in.readDouble();
        serviceTaxTotal = in.readDouble();
        serviceFeeTotal = in.readDouble();
        discountTotal = in.readDouble();
        coinsDiscount = in.readInt();
        isExpressDeliveryAvailable = in.readByte() != 0;
        results = in.createTypedArrayList(VendorCartResult.CREATOR);
        this.vouchers = in.createTypedArrayList(Voucher.CREATOR);
        this.payable_amount = in.readDouble();
        this.creditsRedeemed = in.readInt();
        this.creditsLeft = in.readInt();
        this.mPrimeServiceSubscribed = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; it has to stay a public
     * static final field named CREATOR.
     */
    public static final Creator<ShoppingCartResponse> CREATOR = new Creator<ShoppingCartResponse>() {

        @Override
        @NonNull
        public ShoppingCartResponse createFromParcel(@NonNull Parcel in) {
            return new ShoppingCartResponse(in);
        }

        @Override
        @NonNull
        public ShoppingCartResponse[] newArray(int size) {
            return new ShoppingCartResponse[size];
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
     * Parcel layout: sixteen doubles, the coins int, the express byte, the vendor and voucher
     * lists, then the payable amount, two credit ints and the subscription byte. Any change here
     * needs the same change in the Parcel constructor.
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
        dest.writeDouble(groupJoinerTotal);
        dest.writeDouble(containerCharge);
        dest.writeDouble(deliveryFee);
        dest.writeDouble(vatTotal);
        dest.writeDouble(voucherTotal);
        dest.writeDouble(deliveryFeeDiscount);
        dest.writeDouble(serviceTaxTotal);
        dest.writeDouble(serviceFeeTotal);
        dest.writeDouble(discountTotal);
        dest.writeInt(coinsDiscount);
        dest.writeByte((byte) (isExpressDeliveryAvailable ? 1 : 0));
        dest.writeTypedList(results);
        dest.writeTypedList(vouchers);
        dest.writeDouble(payable_amount);
        dest.writeInt(creditsRedeemed);
        dest.writeInt(creditsLeft);
        dest.writeByte((byte) (mPrimeServiceSubscribed ? 1 : 0));
    }

    /**
     * Returns the product lines of the first vendor cart only; products in any later vendor carts
     * are not included. If results is empty, get(0) throws IndexOutOfBoundsException.
     */
    public ArrayList<VendorCartProductResult> getProducts() {
        return results.get(0).getProducts();
    }

    public double getTotal() {
        return total;
    }

    /**
     * Returns the list itself, not a copy, so a caller that modifies it changes this response.
     */
    public ArrayList<VendorCartResult> getVendorResults() {
        return results;
    }

    public ArrayList<Voucher> getVouchers() {
        return vouchers;
    }

    public boolean isExpressDeliveryAvailable() {
        return isExpressDeliveryAvailable;
    }

    public boolean isPrimeServiceSubscribed() {
        return this.mPrimeServiceSubscribed;
    }
}
