/*
 * Holds the user's current location context: country, city, main area, sub area, address area,
 * selected address, language, API configuration and active events. Getters decide which source
 * wins: a selected address overrides the stored city, and `shouldUseSavedAddress` picks between
 * the address-based area and the sub area. `setCountry` also writes the country to
 * `AppPreferences`. Equality is based on a string of ids built in `hashCode`. Instances pass
 * through a `Parcel` in a fixed field order.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.data.models.configuration.ApiConfiguration;
import com.global.foodpanda.android.data.models.events.LocalEvent;

import java.util.ArrayList;

import unnamed.AppPreferences;

public class CountryLocalData implements Parcelable {

    /**
     * May be null. `setCountry` also saves it to preferences, but `clone` assigns the field
     * directly so that no preference write happens.
     */
    @Nullable
    private Country mCountry;
    private City mCity;
    private Area mMainArea;
    private Area mSubArea;
    private Area mAddressArea;
    private ApiConfiguration mApiConfiguration;
    private Language mLanguage;
    private Address mSelectedAddress;
    /**
     * These two flags are only read together, through `shouldUseSavedAddress`. Neither flag nor
     * the event list is written to the parcel, so an instance rebuilt from a parcel starts with
     * both flags false and an empty list.
     */
    private boolean useSavedAddress = false;
    private boolean hasGpsLocation = false;
    private ArrayList<LocalEvent> sCurrentEvents = new ArrayList<>();

    public CountryLocalData() {
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances are equal when their id-based hash codes match, so only the ids of the
        // location fields and the country code count.
        if (obj instanceof CountryLocalData) {
            return this.hashCode() == obj.hashCode();
        }

        // For any other type this is `Object` identity, which gives false.
        return super.equals(obj);
    }

    @NonNull
    public ApiConfiguration getApiConfigurationNotNull() {
        // The fallback is a new default object that is not stored, so changes made to it are lost
        // on the next call.
        if (mApiConfiguration != null) {
            return mApiConfiguration;
        }

        return new ApiConfiguration();
    }

    public City getCity() {

        // A selected address takes priority over the stored city. Use `getLocationCity` for the
        // raw value.
        if (mSelectedAddress != null) {
            return mSelectedAddress.getSelectedCity();
        } else {
            return mCity;
        }

    }

    @Nullable
    public Area getSelectedArea() {

        Area area = null;
        // The saved address is used only when it is wanted and no GPS location is present.
        // Otherwise the sub area is returned, or null.
        if (shouldUseSavedAddress()) {
            if (mAddressArea != null) {
                area = mAddressArea;
            }
            if (mSelectedAddress != null) {
                // This runs after the address-area check, so a selected address overrides
                // `mAddressArea`.
                area = mSelectedAddress.convertAddress();
            }
        } else {
            if (mSubArea != null) {
                area = mSubArea;
            }
        }

        return area;
    }

    @Override
    public int hashCode() {
        // Joins the ids with "_" and hashes the resulting string. For example, address area 5, sub
        // area 3, no main area, city 2, language 1, country code c and no address give
        // "5_3__2_1_c_c_".
        String result = "";

        String countryPart = mCountry != null ? "" + mCountry.getCode() : "";

        result += (mAddressArea != null ? "" + mAddressArea.getId() : "" ) + "_";
        result += (mSubArea != null ? "" + mSubArea.getId() : "" ) + "_";
        result += (mMainArea != null ? "" + mMainArea.getId() : "") + "_";
        result += (mCity != null ? "" + mCity.getId() : "") + "_";
        result += (mLanguage != null ? "" + mLanguage.getId() : "") + "_";
        result += countryPart + "_";
        // without a selected address the country part is repeated in its place
        result += (mSelectedAddress != null ? "" + mSelectedAddress.getId() : countryPart) + "_";

        return result.hashCode();
    }

    public void setCountry(@Nullable Country country) {
        mCountry = country;

        // A null country clears the field but leaves the stored preference unchanged.
        if (country != null) {
            AppPreferences.INSTANCE.setSelectedCountry(country.getCode(), country.getUrl());
        }
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order must match the read order in the parcel constructor.
        dest.writeParcelable(mCountry, flags);
        dest.writeParcelable(mCity, flags);
        dest.writeParcelable(mMainArea, flags);
        dest.writeParcelable(mSubArea, flags);
        dest.writeParcelable(mAddressArea, flags);
        dest.writeParcelable(mApiConfiguration, flags);
        dest.writeParcelable(mLanguage, flags);
        dest.writeParcelable(mSelectedAddress, flags);
    }

    @NonNull
    @Override
    public CountryLocalData clone() {

        // The copy shares the same model objects and the same event list, so changing one of them
        // is visible through both instances.
        CountryLocalData countryLocalData = new CountryLocalData();

        countryLocalData.setConfiguration(mApiConfiguration);
        countryLocalData.setSelectedArea(mSubArea);
        countryLocalData.setAddressArea(mAddressArea);
        countryLocalData.setCity(mCity);
        countryLocalData.mCountry = mCountry;
        countryLocalData.setLanguage(mLanguage);
        countryLocalData.setMainArea(mMainArea);
        countryLocalData.setSelectedAddress(mSelectedAddress);
        countryLocalData.setUseSavedAddress(useSavedAddress);
        countryLocalData.setHasGpsLocation(hasGpsLocation);
        countryLocalData.setsCurrentEvents(sCurrentEvents);

        return countryLocalData;
    }

    public CountryLocalData(@NonNull Parcel in) {
        // Reads in exactly the order that `writeToParcel` writes.
        mCountry = in.readParcelable(Country.class.getClassLoader());
        mCity = in.readParcelable(City.class.getClassLoader());
        mMainArea = in.readParcelable(Area.class.getClassLoader());
        mSubArea = in.readParcelable(Area.class.getClassLoader());
        mAddressArea = in.readParcelable(Area.class.getClassLoader());
        mApiConfiguration = in.readParcelable(ApiConfiguration.class.getClassLoader());
        mLanguage = in.readParcelable(Language.class.getClassLoader());
        mSelectedAddress = in.readParcelable(Address.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Area getAddressArea() {
        return mAddressArea;
    }

    public ApiConfiguration getApiConfiguration() {
        return mApiConfiguration;
    }


    @Nullable
    public Country getCountry() {
        return mCountry;
    }

    @NonNull
    public Country getCountryNotNull() {
        // The placeholder is built fresh on each call and never stored.
        return mCountry == null ? new Country("", "", "", "", "", "") : mCountry;
    }

    public Language getLanguage() {
        return mLanguage;
    }

    public City getLocationCity() {
        return mCity;
    }

    public Area getMainArea() {
        return mMainArea;
    }

    public Address getSelectedAddress() {
        return mSelectedAddress;
    }

    public Area getSubArea() {
        return mSubArea;
    }

    public ArrayList<LocalEvent> getsCurrentEvents() {
        return sCurrentEvents;
    }

    public boolean hasGpsLocation() {
        return hasGpsLocation;
    }

    public void setAddressArea(Area addressArea) {
        this.mAddressArea = addressArea;
    }

    public void setCity(City city) {
        this.mCity = city;
    }

    public void setConfiguration(ApiConfiguration configuration) {
        this.mApiConfiguration = configuration;
    }

    public void setHasGpsLocation(boolean hasGpsLocation) {
        this.hasGpsLocation = hasGpsLocation;
    }

    public void setLanguage(Language language) {
        this.mLanguage = language;
    }


    public void setMainArea(Area mainArea) {
        this.mMainArea = mainArea;
    }

    public void setSelectedAddress(Address selectedAddress) {
        this.mSelectedAddress = selectedAddress;
    }

    public void setSelectedArea(Area mSubArea) {
        this.mSubArea = mSubArea;
    }

    public void setUseSavedAddress(boolean useSavedAddress) {
        this.useSavedAddress = useSavedAddress;
    }

    public void setsCurrentEvents(ArrayList<LocalEvent> sCurrentEvents) {
        this.sCurrentEvents = sCurrentEvents;
    }

    public boolean shouldUseSavedAddress() {
        // A GPS location overrides the saved-address preference.
        return useSavedAddress && !hasGpsLocation();
    }

    public static final Creator<CountryLocalData> CREATOR = new Creator<CountryLocalData>() {
        @NonNull @Override public CountryLocalData createFromParcel(@NonNull Parcel source) {
            return new CountryLocalData(source);
        }

        @NonNull @Override public CountryLocalData[] newArray(int size) {
            return new CountryLocalData[size];
        }
    };

}
