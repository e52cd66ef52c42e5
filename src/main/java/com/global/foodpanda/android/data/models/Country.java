/*
 * Describes a selectable country: code, currency code, brand, title, image and URL. Identity and
 * hash code depend only on the code, sorting uses the title, and the six strings are parcelled in
 * a fixed order. Instances come from Gson, the full constructor, a copy constructor or a Parcel.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class Country implements Comparable<Country>, Parcelable {

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @NonNull
        @Override
        public Country createFromParcel(@NonNull Parcel in) {
            return new Country(in);
        }

        @NonNull
        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    @SerializedName("code")
    private String mCode;

    @SerializedName("currency_code")
    private String mCurrencyCode;

    @SerializedName("brand")
    private String mBrand;

    @SerializedName("title")
    private String mTitle;

    /**
     * The image and URL start as "" unless a constructor sets them; the full and Parcel
     * constructors can still store null.
     */
    @SerializedName("image")
    private String mImageUrl = "";

    @SerializedName("url")
    private String mUrl = "";

    @SuppressWarnings("unused")
    public Country() {
    }

    public Country(String code, String currencyCode, String brand, String title, String imageUrl, String url) {
        mCode = code;
        mCurrencyCode = currencyCode;
        mBrand = brand;
        mTitle = title;
        mImageUrl = imageUrl;
        mUrl = url;
    }

    /**
     * A null argument leaves every field at its default: code, currency, brand and title null,
     * image and URL "".
     */
    public Country(@Nullable Country otherCountry) {
        if (otherCountry != null) {
            mCode = otherCountry.getCode();
            mCurrencyCode = otherCountry.getCurrencyCode();
            mTitle = otherCountry.getTitle();
            mImageUrl = otherCountry.getImageUrl();
            mUrl = otherCountry.getUrl();
        }
    }

    /**
     * Reads the six strings in the same order that writeToParcel writes them.
     */
    public Country(@NonNull Parcel in) {
        mCode = in.readString();
        mCurrencyCode = in.readString();
        mBrand = in.readString();
        mTitle = in.readString();
        mImageUrl = in.readString();
        mUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (o instanceof Country) {
            // TextUtils.equals makes two null codes equal; any non-Country argument gives false.
            return TextUtils.equals(mCode, ((Country) o).mCode);
        }
        return false;
    }

    public String getCode() {
        return mCode;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null code hashes to 0, so all code-less countries share a bucket.
        return mCode != null ? mCode.hashCode() : 0;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setCurrencyCode(String currencyCode) {
        mCurrencyCode = currencyCode;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public String toString() {
        // Shows the title, which can be null.
        return mTitle;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The order here and in the Parcel constructor must stay identical: code, currency, brand,
        // title, image, URL.
        dest.writeString(mCode);
        dest.writeString(mCurrencyCode);
        dest.writeString(mBrand);
        dest.writeString(mTitle);
        dest.writeString(mImageUrl);
        dest.writeString(mUrl);
    }

    /**
     * Compares titles ignoring case under the default locale. Returns 0 when either title is
     * null.
     */
    @Override
    public int compareTo(@NonNull Country country) {
        int comparation = 0;
        if (mTitle != null && country.mTitle != null) {
            // Example: "brazil" against "Austria" compares "BRAZIL" with "AUSTRIA", giving a
            // positive result, so Austria sorts first.
            comparation = mTitle.toUpperCase(Locale.getDefault()).compareTo(country.mTitle.toUpperCase(Locale.getDefault()));
        }
        return comparation;
    }
}
