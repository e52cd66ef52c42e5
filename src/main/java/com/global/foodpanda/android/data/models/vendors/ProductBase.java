/*
 * Holds the fields every product shares, filled by Gson from snake_case JSON keys or read back
 * from an Android Parcel, and defines identity for all subclasses by id alone. The no-arg
 * constructor gives Gson defaults to overwrite; Gson sets the final fields through reflection, so
 * they are not fixed to these values. Subclasses write their own parcel data after calling super,
 * so this class's reads and writes must stay in matching order.
 */
package com.global.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public abstract class ProductBase implements Parcelable {

    @SerializedName("menu_category_id")
    public int mMenuCategoryId;

    @SerializedName("menu_id")
    public int mMenuId;

    @SerializedName("vendor_id")
    public int mVendorId;

    @SerializedName("id")
    public final int id;

    @SerializedName("name")
    @Nullable
    public String name;

    @SerializedName("description")
    @Nullable
    public final String description;

    @SerializedName("file_path")
    @Nullable
    public final String filePath;

    @SerializedName("is_available")
    public boolean isAvailable;

    @SerializedName("error_message")
    @Nullable
    public final String errorMessage;

    @SerializedName("half_type")
    @Nullable
    public final String halfType;

    @SerializedName("is_express_item")
    public final boolean isExpressItem;

    @SerializedName("display_price")
    @Nullable
    public final String displayPrice;

    @SerializedName("is_popular")
    public final boolean isPopular;

    @SerializedName("is_half_type_available")
    public final boolean mIsHalfTypeAvailable;

    public boolean enabled;

    public String subtitle;

    public ProductBase() {
        // Products built here start enabled; every other field starts at null, false or 0.
        this.id = 0;
        this.name = null;
        this.description = null;
        this.filePath = null;
        this.isAvailable = false;
        this.errorMessage = null;
        this.halfType = null;
        this.isExpressItem = false;
        this.displayPrice = null;
        this.isPopular = false;
        this.mIsHalfTypeAvailable = false;
        this.enabled = true;
        this.mVendorId = 0;
    }

    public int getVendorId() {
        return mVendorId;
    }

    public boolean isHalfTypeAvailable() {
        return mIsHalfTypeAvailable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object obj) {
        // Two products are equal when their ids match, whatever the subclass or other fields, so
        // collections treat a product with a changed name but the same id as the same entry;
        // hashCode returns the id to stay consistent with this.
        if (!(obj instanceof ProductBase)) {
            return false;
        }
        ProductBase productBase = (ProductBase) obj;
        return this.id == productBase.id;
    }

    @Override
    public int hashCode() {
        return this.id;
    }

    @Nullable
    @Override
    public String toString() {
        // Returns the raw name, which may be null.
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Order here is the wire format: the Parcel constructor reads the same fields in the same
        // sequence, with booleans as one byte each (1 or 0). mMenuCategoryId and mMenuId are not
        // written, so they read back as 0 after a parcel round trip.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.filePath);
        dest.writeByte((byte) (this.isAvailable ? 1 : 0));
        dest.writeString(this.errorMessage);
        dest.writeString(this.halfType);
        dest.writeByte((byte) (this.isExpressItem ? 1 : 0));
        dest.writeString(this.displayPrice);
        dest.writeString(this.subtitle);
        dest.writeByte((byte) (this.isPopular ? 1 : 0));
        dest.writeByte((byte) (this.mIsHalfTypeAvailable ? 1 : 0));
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeInt(this.mVendorId);
    }

    public ProductBase(@NonNull Parcel in) {
        // Must mirror writeToParcel field by field; any nonzero byte reads as true.
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.filePath = in.readString();
        this.isAvailable = in.readByte() != 0;
        this.errorMessage = in.readString();
        this.halfType = in.readString();
        this.isExpressItem = in.readByte() != 0;
        this.displayPrice = in.readString();
        this.subtitle = in.readString();
        this.isPopular = in.readByte() != 0;
        this.mIsHalfTypeAvailable = in.readByte() != 0;
        this.enabled = in.readByte() != 0;
        this.mVendorId = in.readInt();
    }
}
