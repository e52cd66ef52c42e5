/*
 * Models a menu product as a list of priced variations on top of the shared fields in ProductBase,
 * built by Gson from JSON or rebuilt from an Android Parcel. The cheapest variation is found on
 * first request and kept in a field that is also parceled and cloned, so later lookups skip the
 * scan. Cart figures are not stored here but read from the ShoppingCart singleton on each call.
 * writeToParcel and the Parcel constructor must keep the same field order, with ProductBase's part
 * first.
 */
package com.global.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import unnamed.Identifiable;
import unnamed.StringUtils;

public class Product extends ProductBase implements Identifiable, Parcelable {
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
    @SerializedName("product_variations")
    public ArrayList<ProductVariation> productVariations;
    public ProductVariation cheapestVariation;

    public Product() {
        // Starts with an empty list so hasVariations returns false rather than failing when the
        // JSON has no product_variations key; a key in the JSON replaces this list.
        productVariations = new ArrayList<>();
    }

    @Override
    public Product clone() {
        // Deep-copies by a Gson round trip: every field Gson serializes, including the cached
        // cheapestVariation, is rebuilt as new objects, so edits to the copy's variations don't
        // reach this instance.
        Gson gson = new Gson();
        String json = gson.toJson(this, Product.class);
        return gson.fromJson(json, Product.class);
    }

    public ProductVariation getCheapestVariation() {
        // Scans only once; the strict less-than keeps the first of equal prices, so for prices
        // 5.0, 3.0, 3.0 the second variation is cached. The cache is not cleared if
        // productVariations changes later.
        if (this.cheapestVariation == null && hasVariations()) {
            for (ProductVariation productVariation : productVariations) {
                if (this.cheapestVariation == null || productVariation.getPrice() < this.cheapestVariation.getPrice()) {
                    this.cheapestVariation = productVariation;
                }
            }
        }
        return this.cheapestVariation;
    }

    public String getCheapestVariationPrice() {
        return getCheapestVariation() != null ?
                getCheapestVariation().getFormattedPrice() :
                "";
    }

    @Override
    public int getId() {
        return id;
    }

    @NonNull
    public String getDescription() {
        return StringUtils.orEmpty(description);
    }

    @NonNull
    public String getImagePath() {
        return StringUtils.orEmpty(filePath);
    }

    public int getMenuCategoryId() {
        return mMenuCategoryId;
    }

    public int getMenuId() {
        return mMenuId;
    }

    @NonNull
    public String getName() {
        return StringUtils.orEmpty(name);
    }

    public double getCartTotal() {
        // Both cart getters return 0 when ShoppingCart has no instance; the total comes from the
        // cart, not from variation prices.
        return ShoppingCart.getInstance() != null ? ShoppingCart.getInstance().getProductTotal(this) : 0;
    }

    public ArrayList<ProductVariation> getProductVariations() {
        return productVariations;
    }

    public int getCartQuantity() {
        return ShoppingCart.getInstance() != null ? ShoppingCart.getInstance().getProductQuantity(this) : 0;
    }

    public boolean hasImage() {
        return !TextUtils.isEmpty(filePath);
    }

    public boolean hasMultipleVariations() {
        return hasVariations() && productVariations.size() > 1;
    }

    public boolean hasVariations() {
        return productVariations != null && !productVariations.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isExpressItem() {
        return isExpressItem;
    }

    public void setMenuCategoryId(int menuCategoryId) {
        mMenuCategoryId = menuCategoryId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(productVariations);
        dest.writeParcelable(this.cheapestVariation, flags);
    }

    public Product(Parcel in) {
        super(in);
        this.productVariations = in.createTypedArrayList(ProductVariation.CREATOR);
        this.cheapestVariation = in.readParcelable(ProductVariation.class.getClassLoader());
    }
}
