/*
 * Describes a named group of characteristic items held by a product variation, filled from JSON by
 * Gson or carried through an Android Parcel.
 */
package com.global.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductCharacteristic implements Parcelable {
    public static final Parcelable.Creator<ProductCharacteristic> CREATOR = new Parcelable.Creator<ProductCharacteristic>() {
        @Override
        public ProductCharacteristic createFromParcel(Parcel source) {
            return new ProductCharacteristic(source);
        }

        @Override
        public ProductCharacteristic[] newArray(int size) {
            return new ProductCharacteristic[size];
        }
    };
    @SerializedName("name")
    public final String name;

    @SerializedName("display_title")
    public final boolean displayTitle;

    @SerializedName("items")
    public final List<ProductCharacteristicItem> items;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: name, displayTitle as a byte (1 for true), then
        // items as a typed list rebuilt with ProductCharacteristicItem's creator.
        dest.writeString(this.name);
        dest.writeByte((byte) (this.displayTitle ? 1 : 0));
        dest.writeTypedList(this.items);
    }

    public ProductCharacteristic(Parcel in) {
        this.name = in.readString();
        this.displayTitle = in.readByte() != 0;
        // A null items list written with writeTypedList reads back as null, not as an empty list.
        this.items = in.createTypedArrayList(ProductCharacteristicItem.CREATOR);
    }
}
