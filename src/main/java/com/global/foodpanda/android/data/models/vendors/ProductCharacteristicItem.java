/*
 * One entry in a characteristic group, with an id, tag, name, code and a useSymbol flag, built by
 * Gson from JSON or restored from an Android Parcel.
 */
package com.global.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ProductCharacteristicItem implements Parcelable {
    public static final Parcelable.Creator<ProductCharacteristicItem> CREATOR = new Parcelable.Creator<ProductCharacteristicItem>() {
        @NonNull
        @Override
        public ProductCharacteristicItem createFromParcel(@NonNull Parcel source) {
            return new ProductCharacteristicItem(source);
        }

        @NonNull
        @Override
        public ProductCharacteristicItem[] newArray(int size) {
            return new ProductCharacteristicItem[size];
        }
    };
    @SerializedName("id")
    public final int id;

    @SerializedName("tag")
    public final String tag;

    @SerializedName("name")
    public final String name;

    @SerializedName("code")
    public final String code;

    @SerializedName("use_symbol")
    public final boolean useSymbol;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Writes the five fields in the fixed order the Parcel constructor reads them; changing
        // one side without the other shifts every later value, for example a string would be read
        // where the byte for useSymbol is expected.
        dest.writeInt(this.id);
        dest.writeString(this.tag);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeByte((byte) (this.useSymbol ? 1 : 0));
    }

    public ProductCharacteristicItem(@NonNull Parcel in) {
        this.id = in.readInt();
        this.tag = in.readString();
        this.name = in.readString();
        this.code = in.readString();
        // Any nonzero byte counts as true.
        this.useSymbol = in.readByte() != 0;
    }
}
