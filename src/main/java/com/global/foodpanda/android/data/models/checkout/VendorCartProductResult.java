/*
 * Represents one product line inside a vendor cart: its variation, quantity, prices, chosen
 * toppings and choices, and the group-order user it belongs to. getOptionals merges choices and
 * toppings into one cached list. getProductIdentifier, getSelectedOptionsText,
 * getProductNameWithoutQuantity and toString all build their strings from that list; the last two
 * go through getToppingsText. Gson fills the JSON keys. As a Parcelable, the instance also carries
 * the cached option list, the display message and the status text alongside the server fields.
 */
package com.global.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ProductStatusUpdate;

public class VendorCartProductResult implements Parcelable {

    @SerializedName("product_id")
    public int productID;

    @SerializedName("product_variation_id")
    public final int productVariationId;

    @SerializedName("total_price")
    private double mTotalPrice;

    @SerializedName("total_price_before_discount")
    public final double priceBeforeDiscount;

    @SerializedName("quantity")
    public int quantity;

    @SerializedName("name")
    @Nullable
    public final String name;

    @SerializedName("variation_name")
    @Nullable
    public final String variationName;

    @SerializedName("group_order_user_name")
    @Nullable
    private String mGroupUserName;

    @SerializedName("group_order_user_code")
    @Nullable
    public final String groupUserCode;

    @SerializedName("is_available")
    public boolean isAvailable;

    @SerializedName("toppings")
    @Nullable
    public final ArrayList<CartOption> toppings;

    @SerializedName("choices")
    @Nullable
    public final ArrayList<CartOption> choices;

    @SerializedName("is_express_item")
    public final boolean isExpressItem;

    /**
     * Starts as "none" through this initializer, which also runs when Gson uses the no-argument
     * constructor. A response without product_updated therefore keeps "none".
     * getProductStatusUpdate converts this text through ProductStatusUpdate.from on every call.
     */
    @SerializedName("product_updated")
    private String productStatusUpdate = "none";

    /**
     * Cache built by getOptionals; null means it has not been built yet. It also travels in the
     * parcel, so a rebuilt instance keeps the same list, including any order that
     * getProductIdentifier's sort left in it.
     */
    private ArrayList<CartOption> mOptionals;

    private String mDisplayMsg;

    /**
     * Gson starts from this state: zero ids and prices, null strings and option lists, and false
     * flags. productStatusUpdate still gets "none" from its initializer.
     */
    public VendorCartProductResult() {
        productID = 0;
        productVariationId = 0;
        mTotalPrice = 0;
        priceBeforeDiscount = 0;
        quantity = 0;
        name = null;
        variationName = null;
        mGroupUserName = null;
        groupUserCode = null;
        isAvailable = false;
        toppings = null;
        choices = null;
        isExpressItem = false;
    }

    /**
     * Built on the first call, with choices added before toppings and null lists skipped, then
     * reused on every later call. Later changes to choices or toppings are not reflected. The
     * returned list is the cache itself, so sorting or editing it affects every later caller.
     */
    public ArrayList<CartOption> getOptionals() {
        if (mOptionals == null) {
            mOptionals = new ArrayList<>();
            if (choices != null) {
                mOptionals.addAll(choices);
            }
            if (toppings != null) {
                mOptionals.addAll(toppings);
            }
        }
        return mOptionals;
    }

    /**
     * Builds a key for matching cart lines. A non-empty group user code is used alone. Otherwise
     * the key is the variation id followed by "_" and each option id, after the cached options are
     * sorted by CartOption's natural order. For variation 42 with options whose ids sort as 3 then
     * 7, the result is "42_3_7"; with no options it is just "42".
     */
    @Nullable
    public String getProductIdentifier() {
        String productIdentifier = "";
        if (!TextUtils.isEmpty(groupUserCode)) {
            productIdentifier += groupUserCode;
        } else {
            productIdentifier += productVariationId;

            if (getOptionals() != null) {
                // Sorting makes the key independent of the order the options arrived in, but it
                // reorders the shared cache in place.
                Collections.sort(getOptionals());
                for (CartOption option : getOptionals()) {
                    productIdentifier += "_" + option.getId();
                }
            }
        }

        return productIdentifier;
    }

    /**
     * Produces the same text as toString without the quantity prefix: the name, the variation in
     * parentheses when it is non-empty, then the option text. A null name is appended as the word
     * null by string concatenation.
     */
    @Nullable
    public String getProductNameWithoutQuantity() {
        String displayName = "";
        displayName += name;
        if (!TextUtils.isEmpty(variationName)) {
            displayName += " (" + variationName + ")";
        }
        String toppingsText = getToppingsText(getOptionals());
        if (!TextUtils.isEmpty(toppingsText))
            displayName += " " + toppingsText;
        return displayName;
    }

    /**
     * Joins the toString values of the merged options with ", ". Entries whose text is empty are
     * skipped so no doubled separators appear, and no options yield an empty string.
     */
    public String getSelectedOptionsText() {
        List<?> selectedOptions = getOptionals();
        StringBuilder options = new StringBuilder();
        boolean isFirst = true;
        if (selectedOptions != null) {
            for (Object option : selectedOptions) {
                if (!TextUtils.isEmpty(option.toString())) {
                    if (!isFirst) {
                        options.append(", ");
                    }
                    isFirst = false;
                    options.append(option.toString());
                }
            }
        }
        return options.toString();
    }

    /**
     * Applies the same joining rule to any list. isFirst keeps a separator off the front, and
     * empty texts are dropped, so ["Cheese", "", "Olives"] becomes "Cheese, Olives". A null list
     * gives an empty string.
     */
    @NonNull
    public String getToppingsText(@Nullable List<?> localToppings) {
        StringBuilder toppingText = new StringBuilder();
        boolean isFirst = true;
        if (localToppings != null) {
            for (Object topping : localToppings) {
                if (!TextUtils.isEmpty(topping.toString())) {
                    if (!isFirst) {
                        toppingText.append(", ");
                    }
                    isFirst = false;
                    toppingText.append(topping.toString());
                }
            }
        }
        return toppingText.toString();
    }

    /**
     * Adds the "N x " prefix only when quantity is above 1. Name "Pizza", variation "Large",
     * quantity 2 and options Cheese and Olives give "2 x Pizza (Large) Cheese, Olives"; a quantity
     * of 1 or 0 drops the prefix.
     */
    @Nullable
    @Override
    public String toString() {
        String displayName = "";
        if (quantity > 1) {
            displayName += quantity + " x ";
        }
        displayName += name;
        if (!TextUtils.isEmpty(variationName)) {
            displayName += " (" + variationName + ")";
        }
        String toppingsText = getToppingsText(getOptionals());
        if (!TextUtils.isEmpty(toppingsText))
            displayName += " " + toppingsText;
        return displayName;
    }

    /**
     * Reads in the order writeToParcel writes, so toppings and choices come before groupUserCode
     * here too. A null list is written as a marker and comes back null, so an unbuilt mOptionals
     * stays unbuilt and getOptionals rebuilds it on first use.
     */
    public VendorCartProductResult(@NonNull Parcel in) {
        productVariationId = in.readInt();
        priceBeforeDiscount = in.readDouble();
        quantity = in.readInt();
        name = in.readString();
        variationName = in.readString();
        isAvailable = in.readByte() != 0;
        toppings = in.createTypedArrayList(CartOption.CREATOR);
        choices = in.createTypedArrayList(CartOption.CREATOR);
        groupUserCode = in.readString();
        isExpressItem = in.readByte() != 0;
        mGroupUserName = in.readString();
        mTotalPrice = in.readDouble();
        mOptionals = in.createTypedArrayList(CartOption.CREATOR);
        mDisplayMsg = in.readString();
        productStatusUpdate = in.readString();
    }

    public static final Creator<VendorCartProductResult> CREATOR = new Creator<VendorCartProductResult>() {
        @Override
        @NonNull
        public VendorCartProductResult createFromParcel(@NonNull Parcel in) {
            return new VendorCartProductResult(in);
        }

        @Override
        @NonNull
        public VendorCartProductResult[] newArray(int size) {
            return new VendorCartProductResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This layout must match the Parcel constructor field for field; each CartOption list is
     * written through its elements' own writeToParcel.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(productVariationId);
        dest.writeDouble(priceBeforeDiscount);
        dest.writeInt(quantity);
        dest.writeString(name);
        dest.writeString(variationName);
        dest.writeByte((byte) (isAvailable ? 1 : 0));
        dest.writeTypedList(toppings);
        dest.writeTypedList(choices);
        dest.writeString(groupUserCode);
        dest.writeByte((byte) (isExpressItem ? 1 : 0));
        dest.writeString(mGroupUserName);
        dest.writeDouble(mTotalPrice);
        dest.writeTypedList(mOptionals);
        dest.writeString(mDisplayMsg);
        dest.writeString(productStatusUpdate);
    }

    @Nullable
    public ArrayList<CartOption> getChoices() {
        return choices;
    }

    public String getDisplayMsg() {
        return mDisplayMsg;
    }

    @Nullable
    public String getGroupUserCode() {
        return groupUserCode;
    }

    @Nullable
    public String getGroupUserName() {
        return mGroupUserName;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public double getPriceBeforeDiscount() {
        return priceBeforeDiscount;
    }

    public ProductStatusUpdate getProductStatusUpdate() {
        return ProductStatusUpdate.from(productStatusUpdate);
    }

    public int getProductVariationId() {
        return productVariationId;
    }

    public int getQuantity() {
        return quantity;
    }

    @Nullable
    public ArrayList<CartOption> getToppings() {
        return toppings;
    }

    public double getTotalPrice() {
        return mTotalPrice;
    }

    @Nullable
    public String getVariationName() {
        return variationName;
    }

    public String getmDisplayMsg() {
        return mDisplayMsg;
    }

    @Nullable
    public String getmGroupUserName() {
        return mGroupUserName;
    }

    public ArrayList<CartOption> getmOptionals() {
        return mOptionals;
    }

    public double getmTotalPrice() {
        return mTotalPrice;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public boolean isExpressItem() {
        return isExpressItem;
    }
}
