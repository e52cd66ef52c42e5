/*
 * Holds one menu category with its products, description, image path and popular flag, plus a code
 * and display order that have setters and no JSON key annotation, and moves it between components
 * as a Parcelable. getThumbnailUrl builds a sized image URL from the CMS image path.
 */
package com.global.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import unnamed.Identifiable;

public class MenuCategory implements Parcelable, Identifiable {
    @SerializedName("id")
    public int mId = 0;

    @SerializedName("name")
    public String mName;

    @SerializedName("description")
    public String mDescription;

    @SerializedName("file_path")
    public String mFilepath;

    @SerializedName("is_popular_category")
    public boolean mIsPopularCategory = false;

    @SerializedName("products")
    public ArrayList<Product> mProducts = new ArrayList<>();

    /**
     * Starts as an empty string, so getThumbnailUrl produces only the size query when no image
     * path was parsed.
     */
    @SerializedName("cms_image_path")
    public String mImageUrl = "";

    public String code;

    public int displayOrder;

    public MenuCategory() {
    }

    /**
     * Appends fixed height 142 and width 217 parameters to the stored image path.
     */
    public String getThumbnailUrl() {
        return mImageUrl + "?height=142&width=217";
    }

    public String getName() {
        return mName;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getCode() {
        return code;
    }

    public ArrayList<Product> getProducts() {
        return mProducts;
    }

    public boolean isPopularCategory() {
        return mIsPopularCategory;
    }

    public void setName(final String name) {
        this.mName = name;
    }

    @Override
    public int getId() {
        return mId;
    }

    public void setDisplayOrder(final int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return mName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * mImageUrl is written last, so a copy rebuilt from a Parcel keeps its thumbnail URL.
     * Field order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mDescription);
        dest.writeString(this.mFilepath);
        // The boolean is stored as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.mIsPopularCategory ? (byte) 1 : (byte) 0);
        // Products go as a typed list and come back through Product.CREATOR, so Product's own
        // write and read order must match.
        dest.writeTypedList(this.mProducts);
        dest.writeString(this.code);
        dest.writeInt(this.displayOrder);
        dest.writeString(this.mImageUrl);
    }

    public MenuCategory(final Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mDescription = in.readString();
        this.mFilepath = in.readString();
        this.mIsPopularCategory = in.readByte() != 0;
        this.mProducts = in.createTypedArrayList(Product.CREATOR);
        this.code = in.readString();
        this.displayOrder = in.readInt();
        this.mImageUrl = in.readString();
    }

    public static final Parcelable.Creator<MenuCategory> CREATOR = new Parcelable.Creator<MenuCategory>() {
        @Override
        public MenuCategory createFromParcel(final Parcel source) {
            return new MenuCategory(source);
        }

        @Override
        public MenuCategory[] newArray(final int size) {
            return new MenuCategory[size];
        }
    };
}
