/*
 * Holds a vendor's logo, hero banner and wide logo image URLs, filled by Gson or read from a
 * Parcel, with a shared EMPTY instance for vendors that have none. getWideLogoUrl adds fixed size
 * parameters to the wide logo URL.
 */
package com.global.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class CmsContent implements Parcelable {

    @SerializedName("vendor_logo")
    public final String vendorLogo;

    @SerializedName("vendor_hero_banner")
    public final String vendorHero;

    @SerializedName("vendor_wide_logo")
    public final String mVendorWideLogo;

    /**
     * Sets all three URLs to empty strings rather than null, so EMPTY and default objects can be
     * used in string operations without null checks.
     */
    public CmsContent(){
        this.vendorHero = "";
        this.vendorLogo = "";
        this.mVendorWideLogo = "";
    }

    @NonNull
    public static final  CmsContent EMPTY = new CmsContent();

    /**
     * Appends the size query to the stored URL. With an empty URL the result is only the query
     * string, and a null URL yields the text "null" followed by the query.
     */
    public String getWideLogoUrl() {
        return mVendorWideLogo + "?height=300&width=540";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Written as logo, hero, then wide logo; the Parcel constructor assigns the final fields
        // in this same order.
        dest.writeString(this.vendorLogo);
        dest.writeString(this.vendorHero);
        dest.writeString(this.mVendorWideLogo);
    }

    public CmsContent(final Parcel in) {
        this.vendorLogo = in.readString();
        this.vendorHero = in.readString();
        this.mVendorWideLogo = in.readString();
    }

    public static final Parcelable.Creator<CmsContent> CREATOR = new Parcelable.Creator<CmsContent>() {
        @Override
        public CmsContent createFromParcel(final Parcel source) {
            return new CmsContent(source);
        }

        @Override
        public CmsContent[] newArray(final int size) {
            return new CmsContent[size];
        }
    };

}
