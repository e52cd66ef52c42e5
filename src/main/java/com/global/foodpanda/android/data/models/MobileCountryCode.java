/*
 * Holds a country code and its mobile dialing prefix as parsed by Gson, plus a country name that
 * is either supplied or derived from the code the first time it is requested.
 */
package com.global.foodpanda.android.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class MobileCountryCode {

    public MobileCountryCode(){

    }
    @SerializedName("mobileCode")
    private String mMobileCode;
    @SerializedName("countryCode")
    private String mCode;


    private String mCountryName;

    public MobileCountryCode(String code, String mobileCode, String country) {
        this.mCode = code;
        this.mMobileCode = mobileCode;
        this.mCountryName = country;
    }

    public String getCode() {
        return this.mCode;
    }

    /**
     * Builds a Locale with an empty language and the stored country code, takes its display name
     * in the default locale, and caches it. Later calls reuse the cached name, and setCountryName
     * replaces it.
     */
    public String getCountryName() {
        if (mCountryName == null) {
            mCountryName = new Locale("", getCode()).getDisplayCountry();
        }
        return mCountryName;
    }

    public String getMobileCode() {
        return this.mMobileCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public void setCountryName(String name) {
        this.mCountryName = name;
    }

    public void setMobileCode(String mobileCode) {
        this.mMobileCode = mobileCode;
    }

}
