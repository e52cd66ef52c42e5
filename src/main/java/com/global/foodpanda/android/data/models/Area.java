/*
 * Models a delivery location that Gson fills from JSON keys and that travels between Android
 * components as a Parcelable. The three converters getLocationObject, toHashMap and toJson share
 * one rule: they send a polygon with latitude and longitude when the shared ApiConfiguration asks
 * for polygons or the id is not positive, and otherwise they send the area id. Identity follows a
 * similar split, using the id when it is positive and the coordinates otherwise, with null
 * coordinates read as 0. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.global.foodpanda.android.data.models.configuration.ApiConfiguration;
import com.global.foodpanda.android.mvvm.data.models.ListElement;
import com.global.foodpanda.android.mvvm.data.models.Location;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class Area implements Parcelable, Comparable<Area>, ListElement {

    /**
     * Rebuilds areas through the Parcel constructor; City reads its main areas through this
     * creator.
     */
    public static final Creator<Area> CREATOR = new Creator<Area>() {
        @NonNull
        @Override
        public Area createFromParcel(@NonNull Parcel in) {
            return new Area(in);
        }

        @NonNull
        @Override
        public Area[] newArray(int size) {
            return new Area[size];
        }
    };

    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    /**
     * Nested areas of the same type; they are parcelled with writeList and read back with Area's
     * class loader.
     */
    @SerializedName("sub_areas")
    private ArrayList<Area> mSubAreas;

    @SerializedName("city")
    private String mCity;

    @SerializedName("district")
    private String mDistrict;

    @SerializedName("street")
    private String mStreet;

    @SerializedName("house_number")
    private String mHouseNumber;

    @SerializedName("post_code")
    private String mPostCode;

    @SerializedName("latitude")
    private Double mLatitude;

    @SerializedName("longitude")
    private Double mLongitude;

    @SerializedName("formatted_address")
    private String mFormattedAddress;

    @SerializedName("short_formatted_address")
    private String mShortFormattedAddress;

    @SerializedName("city_id")
    private int mCityId;

    @SerializedName("area_id")
    private int mAreaId;

    @SerializedName("extended_details_id")
    private String mExtendedDetailsId;

    /**
     * Changed through setSection and carried in the parcel as an int 1 or 0; equals switches to
     * name matching when the argument has this flag set.
     */
    private boolean isSection = false;

    @SerializedName("tracking_id")
    private String mTrackingId;

    private Address mUserAddress;

    @SuppressWarnings("unused")
    public Area() {
    }

    @Override
    public boolean equals(Object o) {
        // Three cases: a section argument matches by name ignoring case; a positive id needs the
        // same id and formatted address; otherwise both coordinates and the formatted address must
        // match. Example: two areas with id 0, latitude 1.5, longitude 2.5 and the same address
        // are equal.
        if (o instanceof Area) {
            Area area = (Area) o;
            // The branch depends on the argument's flag, not on this object's, so a.equals(b) and
            // b.equals(a) can take different branches.
            if (area.isSection()) {
                return mName.equalsIgnoreCase(area.getName());
            }
            if (mId > 0) {
                return mId == area.mId && TextUtils.equals(mFormattedAddress, area.getFormattedAddress());
            } else {
                return getLatitudeAsPrimitive() == area.getLatitudeAsPrimitive()
                        && getLongitudeAsPrimitive() == area.getLongitudeAsPrimitive()
                        && TextUtils.equals(mFormattedAddress, area.getFormattedAddress());
            }
        } else {
            // Area only extends Object, so this is an identity check, which is false for any
            // non-Area argument.
            return super.equals(o);
        }
    }

    @NonNull
    public Location getLocationObject() {
        Location location = new Location();
        // The configuration is dereferenced without a null check here, so it must already be
        // loaded; toString is the only method that checks it.
        ApiConfiguration apiConfiguration = ApiConfigurationViewModel.Companion.getApiConfiguration();

        // Example: id 0 gives "polygon" with the coordinates even when polygons are off; id 42
        // with polygons off gives "area" with area id 42.
        if (apiConfiguration.isLocationPolygons() || mId <= 0) {
            location.setLocationType("polygon");
            location.setLatitude(mLatitude);
            location.setLongitude(mLongitude);
        } else {
            location.setLocationType("area");
            location.setAreaId(mId);
        }
        return location;
    }

    @Override
    public int hashCode() {
        String hashCode = "";
        // Hashes the text of the id, or "lat_long", for example "1.5_2.5"; the formatted address
        // and section flag are not part of it.
        if (mId > 0) {
            hashCode += mId;
        } else {
            hashCode += getLatitudeAsPrimitive() + "_" + getLongitudeAsPrimitive();
        }
        return hashCode.hashCode();
    }

    /**
     * Like equals, but it ignores the formatted address and the section flag, and returns false
     * for non-Area arguments.
     */
    public boolean simpleEquals(Object o) {
        if (o instanceof Area) {
            if (mId > 0) {
                return mId == ((Area) o).mId;
            } else {
                return getLatitudeAsPrimitive() == ((Area) o).getLatitudeAsPrimitive() &&
                        getLongitudeAsPrimitive() == ((Area) o).getLongitudeAsPrimitive();
            }
        }
        return false;
    }

    public Map<String, Object> toHashMap() {
        Map<String, Object> hashMap = new HashMap<>();
        ApiConfiguration apiConfiguration = ApiConfigurationViewModel.Companion.getApiConfiguration();

        // Same polygon-or-area rule as getLocationObject; the coordinates go in boxed and can be
        // null.
        if (apiConfiguration.isLocationPolygons() || mId <= 0) {
            hashMap.put("location_type", "polygon");
            hashMap.put("latitude", mLatitude);
            hashMap.put("longitude", mLongitude);
        } else {
            hashMap.put("location_type", "area");
            hashMap.put("area_id", mId);
        }
        return hashMap;
    }

    @NonNull
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        ApiConfiguration apiConfiguration = ApiConfigurationViewModel.Companion.getApiConfiguration();
        try {
            // org.json rejects NaN or infinite doubles, and removes a key when put is given null,
            // so the result can lack coordinate keys.
            if (apiConfiguration.isLocationPolygons() || mId <= 0) {
                json.put("location_type", "polygon");
                json.put("latitude", mLatitude);
                json.put("longitude", mLongitude);
            } else {
                json.put("location_type", "area");
                json.put("area_id", mId);
            }
        } catch (JSONException e) {
            // The error is only logged; the partly filled object is still returned, never null.
            ErrorLogger.logError(e.getMessage(), e);
        }
        return json;
    }

    @Override
    public String toString() {
        String address = "";
        ApiConfiguration configuration = ApiConfigurationViewModel.Companion.getApiConfiguration();
        if (configuration != null && configuration.isHasAddress()) {
            // When the configuration allows addresses, the formatted address wins over the street.
            address = !TextUtils.isEmpty(mFormattedAddress) ? mFormattedAddress : mStreet;
        }
        if (TextUtils.isEmpty(address) && !TextUtils.isEmpty(mName)) {
            // Falls back to the name. If the formatted address is empty, the street is null and
            // the name is empty, the result is null rather than "".
            address = mName;
        }
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Each write must line up with the read at the same position in the Parcel constructor;
        // changing one side alone shifts every later field.
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeList(mSubAreas);
        dest.writeString(mCity);
        dest.writeString(mDistrict);
        dest.writeString(mStreet);
        dest.writeString(mHouseNumber);
        dest.writeString(mPostCode);
        // writeValue keeps a null coordinate null, which writeDouble could not do.
        dest.writeValue(mLatitude);
        dest.writeValue(mLongitude);
        dest.writeString(mFormattedAddress);
        dest.writeString(mShortFormattedAddress);
        dest.writeString(mExtendedDetailsId);
        dest.writeInt(isSection ? 1 : 0);
        dest.writeInt(mCityId);
        dest.writeInt(mAreaId);
        dest.writeString(mTrackingId);
        dest.writeParcelable(mUserAddress, flags);
    }

    /**
     * Compares names ignoring case under the default locale. Returns 0 when either name is null.
     */
    @Override
    public int compareTo(@NonNull Area area) {
        int comparation = 0;
        if (mName != null && area.mName != null) {
            // Upper-casing uses the device locale, so the order of names such as those with "i"
            // can differ between locales.
            comparation = mName.toUpperCase(Locale.getDefault()).compareTo(area.mName.toUpperCase(Locale.getDefault()));
        }
        return comparation;
    }

    /**
     * Sets only the area id, leaving mId at 0, so the converters treat such an object as a polygon
     * with null coordinates.
     */
    public Area(int areaId) {
        mAreaId = areaId;
    }

    public Area(@NonNull final Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mSubAreas = in.readArrayList(Area.class.getClassLoader());
        mCity = in.readString();
        mDistrict = in.readString();
        mStreet = in.readString();
        mHouseNumber = in.readString();
        mPostCode = in.readString();
        // Returns null when null was written, matching the writeValue on the write side.
        mLatitude = (Double) in.readValue(Double.class.getClassLoader());
        mLongitude = (Double) in.readValue(Double.class.getClassLoader());
        mFormattedAddress = in.readString();
        mShortFormattedAddress = in.readString();
        mExtendedDetailsId = in.readString();
        isSection = in.readInt() != 0;
        mCityId = in.readInt();
        mAreaId = in.readInt();
        mTrackingId = in.readString();
        mUserAddress = in.readParcelable(Address.class.getClassLoader());
    }

    public int getAreaId() {
        return mAreaId;
    }

    public String getCity() {
        return mCity;
    }

    public int getCityId() {
        return mCityId;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getExtendedDetailsId() {
        return mExtendedDetailsId;
    }

    public String getFormattedAddress() {
        return mFormattedAddress;
    }

    public String getHouseNumber() {
        return mHouseNumber;
    }

    @Override
    public int getId() {
        return mId;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    /**
     * Null becomes 0, so equals, hashCode and simpleEquals treat a missing coordinate and 0.0 the
     * same.
     */
    public double getLatitudeAsPrimitive() {
        return mLatitude != null ? mLatitude : 0;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public double getLongitudeAsPrimitive() {
        return mLongitude != null ? mLongitude : 0;
    }

    public String getName() {
        return mName;
    }

    public String getPostCode() {
        return mPostCode;
    }

    public String getShortFormattedAddress() {
        return mShortFormattedAddress;
    }

    public String getStreet() {
        return mStreet;
    }

    public ArrayList<Area> getSubAreas() {
        return mSubAreas;
    }

    public String getTrackingId() {
        return mTrackingId;
    }

    public Address getUserAddress() {
        return mUserAddress;
    }

    public boolean isSection() {
        return isSection;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public void setCityId(int cityId) {
        mCityId = cityId;
    }

    public void setDistrict(String district) {
        mDistrict = district;
    }

    public void setExtendedDetailsId(String extendedDetailsId) {
        mExtendedDetailsId = extendedDetailsId;
    }

    public void setFormattedAddress(String formattedAddress) {
        mFormattedAddress = formattedAddress;
    }

    public void setHouseNumber(String houseNumber) {
        mHouseNumber = houseNumber;
    }

    @Override
    public void setId(int id) {
        mId = id;
    }

    /**
     * Takes a primitive, so once set the coordinate can no longer be null.
     */
    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPostCode(String postCode) {
        mPostCode = postCode;
    }

    public void setSection(boolean section) {
        isSection = section;
    }

    public void setShortFormattedAddress(String shortFormattedAddress) {
        mShortFormattedAddress = shortFormattedAddress;
    }

    public void setStreet(String street) {
        mStreet = street;
    }

    public void setSubAreas(ArrayList<Area> subAreas) {
        mSubAreas = subAreas;
    }

    public void setTrackingId(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setUserAddress(Address userAddress) {
        mUserAddress = userAddress;
    }
}
