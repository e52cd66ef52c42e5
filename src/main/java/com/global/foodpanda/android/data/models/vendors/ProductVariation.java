/*
 * Represents one priced variation of a product, built by Gson from JSON, from a saved cart row, or
 * from an Android Parcel. Choices and toppings are merged on demand into one cached allOptions
 * list, and formatted price strings come from PushNotifier and are kept in fields that also travel
 * in the parcel. Identity is by id, and PriceComparator orders variations by ascending price.
 */
package com.global.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.data.models.checkout.VendorCartProductResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import unnamed.Identifiable;
import unnamed.PushNotifier;

public class ProductVariation implements Parcelable, Identifiable {
    public static final Creator<ProductVariation> CREATOR = new Creator<ProductVariation>() {
        @Override
        public ProductVariation createFromParcel(Parcel source) {
            return new ProductVariation(source);
        }

        @Override
        public ProductVariation[] newArray(int size) {
            return new ProductVariation[size];
        }
    };

    @SerializedName("id")
    public final int id;

    @SerializedName("name")
    @Nullable
    public final String name;

    @SerializedName("price_before_discount")
    public final double priceWithoutDiscount;

    @SerializedName("price")
    public final double price;

    @SerializedName("is_vegetarian")
    public final boolean isVegetarian;

    @SerializedName("is_nonvegetarian")
    public boolean isNonVegetarian;

    @SerializedName("spiciness")
    public String spiciness;

    @SerializedName("characteristics")
    public final List<ProductCharacteristic> productCharacteristics;

    @Nullable
    public String formattedOriginalPrice;

    @Nullable
    public String formattedPrice;

    @SerializedName("choices")
    public List<Choice> choices;

    @SerializedName("toppings")
    public List<Choice> toppings;

    public ArrayList<Choice> allOptions;

    public ProductVariation(VendorCartProductResult orderProductDb) {
        // Rebuilds a variation from a cart row: the diet flags are fixed at not vegetarian and
        // non-vegetarian, characteristics start empty, and spiciness, choices and toppings stay
        // null, so getAllOptions returns an empty list.
        super();
        this.id = orderProductDb.productVariationId;
        this.name = orderProductDb.variationName;
        this.priceWithoutDiscount = orderProductDb.priceBeforeDiscount;
        this.price = orderProductDb.getPrice();
        this.isVegetarian = false;
        this.isNonVegetarian = true;
        this.productCharacteristics = new ArrayList<>();
    }

    public ArrayList<Choice> getAllOptions() {
        // Built once: choices come first, each given position 1, then toppings as they are, so two
        // choices and three toppings give five entries. Later changes to choices or toppings don't
        // show once this list exists.
        if (allOptions == null) {
            allOptions = new ArrayList<>();
            if (choices != null) {
                for (Choice choice : choices) {
                    choice.setPosition(1);
                }
                allOptions.addAll(choices);
            }
            if (toppings != null) {
                allOptions.addAll(toppings);
            }
        }
        return allOptions;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    @Nullable
    public String getFormattedPrice() {
        // The string is formatted on the first call and reused afterwards, including a value
        // restored from a parcel.
        if (formattedPrice == null) {
            formattedPrice = PushNotifier.formatPrice(price);
        }
        return formattedPrice;
    }

    @Nullable
    public String getFormattedOriginalPrice() {
        // Reformats on every call when the pre-discount price is above 0; at 0 or below it returns
        // whatever formattedOriginalPrice already holds, which is null unless it was set earlier
        // or restored from a parcel.
        if (priceWithoutDiscount > 0) {
            formattedOriginalPrice = PushNotifier.formatPrice(priceWithoutDiscount);
        }
        return formattedOriginalPrice;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when ids match; for any other type it falls back to Object.equals, which is true
        // only for the same reference and so false here.
        return (obj instanceof ProductVariation) ? this.id == ((ProductVariation) obj).id : super.equals(obj);
    }

    public boolean hasSelectedChoice() {
        // True as soon as any entry in the merged options reports hasOptions; the first call also
        // builds the merged list as a side effect.
        boolean isSelected = false;
        if (getAllOptions().size() > 0) {
            for (Choice choice : getAllOptions()) {
                if (choice.hasOptions()) {
                    isSelected = true;
                    break;
                }
            }
        }
        return isSelected;
    }

    @Override
    public int hashCode() {
        return this.id;
    }

    @Nullable
    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the merged allOptions list is written, not choices or toppings; if it was never
        // built, null is written and reads back as null, and getAllOptions then rebuilds it from
        // choices and toppings, which are null after restore.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.priceWithoutDiscount);
        dest.writeDouble(this.price);
        dest.writeByte((byte) (this.isVegetarian ? 1 : 0));
        dest.writeByte((byte) (this.isNonVegetarian ? 1 : 0));
        dest.writeString(this.spiciness);
        dest.writeTypedList(this.productCharacteristics);
        dest.writeString(this.formattedOriginalPrice);
        dest.writeString(this.formattedPrice);
        dest.writeTypedList(allOptions);
    }

    public ProductVariation(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.priceWithoutDiscount = in.readDouble();
        this.price = in.readDouble();
        this.isVegetarian = in.readByte() != 0;
        this.isNonVegetarian = in.readByte() != 0;
        this.spiciness = in.readString();
        this.productCharacteristics = in.createTypedArrayList(ProductCharacteristic.CREATOR);
        this.formattedOriginalPrice = in.readString();
        this.formattedPrice = in.readString();
        this.allOptions = in.createTypedArrayList(Choice.CREATOR);
    }

    public static class PriceComparator implements Comparator<ProductVariation> {
        @Override
        public int compare(@NonNull ProductVariation lhs, @NonNull ProductVariation rhs) {
            return comparePrices(lhs.getPrice(), rhs.getPrice());
        }

        public final int comparePrices(double price, double otherPrice) {
            // Returns -1, 0 or 1, so 2.5 against 4.0 gives -1; if either price is NaN, neither
            // test holds and the result is 1.
            return price < otherPrice
                    ? -1
                    : (price == otherPrice ? 0 : 1);
        }
    }
}
