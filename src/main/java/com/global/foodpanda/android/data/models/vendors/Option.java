/*
 * Represents one selectable option inside a choice group, with id, name, description, price and
 * price before discount, plus a lazily built display price. Equality and hashing depend only on
 * the id. The Parcel form carries the cached display price, so a rebuilt copy can skip formatting
 * it again.
 */
package com.global.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import unnamed.PushNotifier;

public class Option implements Parcelable {
    @SerializedName("id")
    public final int id;

    @SerializedName("name")
    @Nullable
    public final String name;

    @SerializedName("description")
    @Nullable
    public final String description;

    @SerializedName("price")
    public final double price;

    @SerializedName("price_before_discount")
    public final double priceBeforeDiscount;

    /**
     * Cache for getFormattedPrice; it is null until first requested or read from a Parcel.
     */
    @Nullable
    public String formattedPrice;

    public Option(int id, String name, String description, double price, double priceBeforeDiscount) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.price = price;
        this.priceBeforeDiscount = priceBeforeDiscount;
    }

    /**
     * Assigns every final field explicitly, with zero prices and null text.
     */
    public Option() {
        price = 0;
        id = 0;
        description = null;
        name = null;
        priceBeforeDiscount = 0.0d;
    }

    public int getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public boolean equals(final Object obj) {
        // Options with the same id are equal even if their names or prices differ; anything that
        // is not an Option, including null, is unequal.
        if (obj instanceof Option) {
            return id == (((Option) obj).id);
        }
        return false;
    }

    @Nullable
    public String getFormattedPrice() {
        // Because price is final, the cached string cannot go stale once built;
        // PushNotifier.formatPrice is called only on the first request.
        if (formattedPrice == null) {
            formattedPrice = PushNotifier.formatPrice(price);
        }
        return formattedPrice;
    }

    @Override
    public int hashCode() {
        return id;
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
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeDouble(price);
        dest.writeDouble(priceBeforeDiscount);
        // A null cache is written as a null string and read back as null, so the next
        // getFormattedPrice call formats the price.
        dest.writeString(formattedPrice);
    }

    public Option(@NonNull Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        price = in.readDouble();
        priceBeforeDiscount = in.readDouble();
        formattedPrice = in.readString();
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @NonNull
        @Override
        public Option createFromParcel(@NonNull Parcel source) {
            return new Option(source);
        }

        @NonNull
        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };
}
