/*
 * A delivery address model that Gson fills from JSON through @SerializedName, that passes between
 * Android components as a Parcelable, and that sorts addresses with delivery available first. Most
 * derived values (area, city, street, address line) are read from mFieldsAsMap, a map from form
 * field name to value, not from the typed fields. convertAddress, getTopArea and getSelectedCity
 * build Area and City objects from that map. isAddressValid checks the map against the customer
 * address form configuration, and equals compares only map entries.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.data.models.configuration.FormConfiguration;
import com.global.foodpanda.android.data.models.configuration.FormElement;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.AddressSource;

public class Address implements Parcelable, Comparable<Address>
{
    /**
     * Label codes. mLabel defaults to 0, which matches none of them.
     */
    public static final int HOME = 1;
    public static final int WORK = 2;
    public static final int OTHERS = 3;

    /**
     * Parcelable factory. It hands every parcel to the Parcel constructor, which must read fields
     * in the same order writeToParcel writes them.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>()
    {
        @Override
        @NonNull
        public Address createFromParcel(@NonNull Parcel source)
        {
            return new Address(source);
        }

        @Override
        @NonNull
        public Address[] newArray(int size)
        {
            return new Address[size];
        }
    };

    @SerializedName("id")
    private int mId;

    @SerializedName("formatted_customer_address")
    @Nullable
    private String mFormattedAddress;

    @SerializedName("city_id")
    private int mCityId;

    @SerializedName("area_id")
    private int mAreaId;

    @SerializedName("latitude")
    private double mLatitude;

    @SerializedName("longitude")
    private double mLongitude;

    /**
     * Boxed so that null can mean absent, which hasCustomerCoordinates tests for.
     */
    @SerializedName("customer_latitude")
    private Double mCustomerLatitude;

    @SerializedName("customer_longitude")
    private Double mCustomerLongitude;

    @SerializedName("post_code")
    @Nullable
    private String mPostCode;

    @SerializedName("is_delivery_available")
    private boolean isDeliveryAvailable;

    @SerializedName("building")
    private String mBuilding;

    @SerializedName("flat_number")
    private String mApartment;

    @SerializedName("is_customer_location_approved")
    private Boolean mIsCustomerLocationApproved;

    @SerializedName("tracking_id")
    private String mTrackingId;

    @SerializedName("city")
    private String mCity;

    @SerializedName("areas")
    private String mAreas;

    @SerializedName("address_other")
    private String mAddressOther;

    @SerializedName("address_line1")
    private String mAddressLine1;

    @SerializedName("floor")
    private String mFloor;

    @SerializedName("delivery_instructions")
    private String mDeliveryInstructions;

    /**
     * Form field name to value. It is the source for getAreaName, getCityName, getStreetName,
     * getAddressLine and equals, and it may be null, which those readers guard against.
     */
    private Map<String, String> mFieldsAsMap;

    /**
     * Parcelled by its ordinal, so the AddressSource constant order must match between writer and
     * reader.
     */
    private AddressSource flowType;

    private String addressStreet;

    private Boolean storeAddressLocally;

    @SerializedName("label")
    private Integer mLabel;

    @SerializedName("district_id")
    private int mDistrictId;

    /**
     * Gives every boxed and reference field that writeToParcel unboxes or dereferences (flowType,
     * storeAddressLocally, mIsCustomerLocationApproved, mLabel) a non-null value. mFieldsAsMap,
     * mPostCode, mFormattedAddress and the ids stay null or 0.
     */
    public Address()
    {
        mId = 0;
        mLatitude = 0;
        mLongitude = 0;
        mCustomerLatitude = 0.0;
        mCustomerLongitude = 0.0;
        isDeliveryAvailable = true;
        mBuilding = "";
        mApartment = "";
        mIsCustomerLocationApproved = false;
        mTrackingId = "";
        mCity = "";
        mAreas = "";
        mAddressOther = "";
        mAddressLine1 = "";
        mFloor = "";
        mDeliveryInstructions = "";
        mLabel = 0;
        flowType = AddressSource.NONE;
        addressStreet = "";
        storeAddressLocally = false;
    }

    /**
     * Mirrors writeToParcel field for field. A field added to one must go in at the same position
     * in the other, or every later read shifts. mDistrictId is not in the parcel, so it comes back
     * as 0.
     */
    public Address(@NonNull Parcel in)
    {
        mId = in.readInt();
        mCityId = in.readInt();
        mAreaId = in.readInt();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mPostCode = in.readString();
        isDeliveryAvailable = in.readByte() != 0;
        //noinspection unchecked
        mFieldsAsMap = in.readHashMap(String.class.getClassLoader());
        mFormattedAddress = in.readString();
        // readValue pairs with writeValue, so a null coordinate stays null across the parcel.
        mCustomerLatitude = (Double) in.readValue(Double.class.getClassLoader());
        mCustomerLongitude = (Double) in.readValue(Double.class.getClassLoader());
        // Maps the stored ordinal back to its constant; an ordinal outside the enum throws.
        flowType = AddressSource.values()[in.readInt()];
        addressStreet = in.readString();
        storeAddressLocally = (in.readByte() != 0);
        mApartment = in.readString();
        mBuilding = in.readString();
        mIsCustomerLocationApproved = (in.readByte() != 0);
        mTrackingId = in.readString();
        mCity = in.readString();
        mAreas = in.readString();
        mAddressOther = in.readString();
        mAddressLine1 = in.readString();
        mFloor = in.readString();
        mDeliveryInstructions = in.readString();
        mLabel = in.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags)
    {
        dest.writeInt(mId);
        dest.writeInt(mCityId);
        dest.writeInt(mAreaId);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeString(mPostCode);
        dest.writeByte((byte) (isDeliveryAvailable ? 1 : 0));
        dest.writeMap(mFieldsAsMap);
        dest.writeString(mFormattedAddress);
        // writeValue, not writeDouble, so a null Double can be written.
        dest.writeValue(mCustomerLatitude);
        dest.writeValue(mCustomerLongitude);
        dest.writeInt(flowType.ordinal());
        dest.writeString(addressStreet);
        // Unboxing here needs a non-null value; the no-arg constructor sets false.
        dest.writeByte((byte) (storeAddressLocally ? 1 : 0));
        dest.writeString(mApartment);
        dest.writeString(mBuilding);
        dest.writeByte((byte) (mIsCustomerLocationApproved ? 1 : 0));
        dest.writeString(mTrackingId);
        dest.writeString(mCity);
        dest.writeString(mAreas);
        dest.writeString(mAddressOther);
        dest.writeString(mAddressLine1);
        dest.writeString(mFloor);
        dest.writeString(mDeliveryInstructions);
        dest.writeInt(mLabel);
    }

    /**
     * Copies ids and coordinates directly but takes city, street and area names from the field
     * map. The full and short formatted address both get mFormattedAddress, and the Area keeps a
     * reference back to this address.
     */
    @NonNull
    public Area convertAddress()
    {
        Area area = new Area();

        area.setCity(getCityName());
        area.setCityId(mCityId);
        area.setId(mAreaId);
        area.setLatitude(mLatitude);
        area.setLongitude(mLongitude);
        area.setStreet(getStreetName());
        area.setPostCode(mPostCode);
        area.setName(getAreaName());
        area.setFormattedAddress(mFormattedAddress);
        area.setShortFormattedAddress(mFormattedAddress);
        area.setUserAddress(this);

        return area;
    }

    /**
     * Returns "" only when the map is null or empty; a non-empty map without "address_line1"
     * yields null.
     */
    public String getAddressLine()
    {
        return mFieldsAsMap != null && !mFieldsAsMap.isEmpty() ? mFieldsAsMap.get("address_line1") : "";
    }

    /**
     * Prefers the "area" key and falls back to "areas". For example, {"areas":"North"} gives
     * "North", while a null map gives "".
     */
    @Nullable
    public String getAreaName()
    {
        if (mFieldsAsMap != null && mFieldsAsMap.containsKey("area"))
        {
            return mFieldsAsMap.get("area");
        }
        else
        {
            return mFieldsAsMap != null ? mFieldsAsMap.get("areas") : "";
        }
    }

    public String getSearchAddress()
    {
        return mFieldsAsMap != null && !mFieldsAsMap.isEmpty() ? mFieldsAsMap.get("address_line1") : "";
    }

    @Nullable
    public String getCityName()
    {
        // Null when the map is null or has no "city" entry.
        return mFieldsAsMap != null ? mFieldsAsMap.get("city") : null;
    }

    @NonNull
    public City getSelectedCity()
    {
        City city = new City();

        city.setId(mCityId);
        city.setName(getCityName());

        return city;
    }

    @Nullable
    public String getStreetName()
    {
        // The map key for the street comes from the configured form element of type "address", not
        // from a fixed name.
        FormElement formElement = FormElement.getElementForType("address");

        if (formElement != null && mFieldsAsMap != null)
        {
            return (mFieldsAsMap.get(formElement.getFieldName()));
        }

        return null;
    }

    /**
     * A lighter Area than convertAddress: only id, name and coordinates are set.
     */
    @NonNull
    public Area getTopArea()
    {
        Area topArea = new Area();

        topArea.setId(mAreaId);
        topArea.setName(getAreaName());
        topArea.setLatitude(getLatitude());
        topArea.setLongitude(getLongitude());

        return topArea;
    }

    /**
     * With no address form configured, every address counts as valid. With a configuration but no
     * field map or no form elements, it counts as invalid. The loop checks every element instead
     * of stopping at the first failure, but the result is the same.
     */
    public boolean isAddressValid()
    {
        boolean isAddressValid = true;

        FormConfiguration formConfiguration = ApiConfigurationViewModel.Companion.getApiConfiguration()
                .getCustomerAddressConfiguration();

        if (formConfiguration == null)
        {
            return true;
        }

        ArrayList<FormElement> addressFields = formConfiguration.getFormElements();

        if (getFieldsAsMap() == null || addressFields == null)
        {
            return false;
        }

        for (FormElement element : addressFields)
        {
            // Skipping picker fields
            if (element.getPickerType() != null)
            {
                // Picker fields are skipped entirely, even when marked required.
                continue;
            }

            String fieldValue = getFieldsAsMap().get(element.getFieldName());

            // Checking if field is mandatory, it should not be empty
            if (TextUtils.isEmpty(fieldValue) && element.getIsRequired())
            {
                isAddressValid = false;
            }

            // Skipping fields with no validation
            if (element.getValidation() == null)
            {
                continue;
            }

            // matches() needs the whole value to fit the pattern. For the pattern \d{5}, "1234"
            // fails, and so does "", even on an optional field.
            if (fieldValue != null && !Pattern.compile(element.getValidation()).matcher(fieldValue).matches())
            {
                isAddressValid = false;
            }
        }

        return isAddressValid;
    }

    /**
     * Writes the "area" key, which getAreaName prefers over "areas". It does nothing when the map
     * is null.
     */
    public void setAreaName(String area)
    {
        if (mFieldsAsMap != null)
        {
            mFieldsAsMap.put("area", area);
        }
    }

    /**
     * Every entry of this map, apart from the two delivery flags, must exist in the other map with
     * a value equal when case is ignored. Keys present only in the other map are ignored. So this
     * {city:"X"} equals other {city:"x", area:"Y"}, but not the reverse. If either map is null,
     * the result is false.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof Address))
        {
            return false;
        }

        if (obj instanceof Address)
        {
            Address compAddress = (Address) obj;

            if (compAddress.mFieldsAsMap == null || mFieldsAsMap == null)
            {
                return false;
            }

            for (Map.Entry<String, String> entry : mFieldsAsMap.entrySet())
            {
                String key = entry.getKey();
                String value = entry.getValue();

                if (!"is_delivery_available".equalsIgnoreCase(key)
                        && !"is_same_as_requested_location".equalsIgnoreCase(key))
                {
                    // A key that is missing from, or null in, the other map makes the two unequal.
                    if (compAddress.mFieldsAsMap.get(key) == null)
                    {
                        return false;
                    }
                    else if (!compAddress.mFieldsAsMap.get(key).equalsIgnoreCase(value))
                    {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Equality compares only this map's keys, case-insensitively, so no field-based hash is
        // consistent with it; a constant keeps equal addresses in the same bucket.
        return 0;
    }

    /**
     * Returns mFormattedAddress when set, otherwise the street from getStreetName, otherwise "".
     */
    @Nullable
    @Override
    public String toString()
    {
        String addressString;

        if (mFormattedAddress != null)
        {
            addressString = mFormattedAddress;
        }
        else
        {
            addressString = (getStreetName() == null) ? "" : getStreetName();
        }

        return addressString;
    }

    public String getAddressLine1()
    {
        return mAddressLine1;
    }

    public void setAddressLine1(String addressLine1)
    {
        this.mAddressLine1 = addressLine1;
    }

    public String getAddressOther()
    {
        return mAddressOther;
    }

    public void setAddressOther(String addressOther)
    {
        this.mAddressOther = addressOther;
    }

    public String getAddressStreet()
    {
        return addressStreet;
    }

    public void setAddressStreet(String addressStreet)
    {
        this.addressStreet = addressStreet;
    }

    public String getApartment()
    {
        return mApartment;
    }

    public void setApartment(String apartment)
    {
        this.mApartment = apartment;
    }

    public int getAreaId()
    {
        return mAreaId;
    }

    public void setAreaId(int areaId)
    {
        this.mAreaId = areaId;
    }

    public String getAreas()
    {
        return mAreas;
    }

    public void setAreas(String areas)
    {
        this.mAreas = areas;
    }

    public String getBuilding()
    {
        return mBuilding;
    }

    public void setBuilding(String building)
    {
        this.mBuilding = building;
    }

    public String getCity()
    {
        return mCity;
    }

    public void setCity(String city)
    {
        this.mCity = city;
    }

    public int getCityId()
    {
        return mCityId;
    }

    public void setCityId(int cityId)
    {
        this.mCityId = cityId;
    }

    public Coordinates getCustomerCoordinates()
    {
        return new Coordinates(mCustomerLatitude, mCustomerLongitude);
    }

    public Double getCustomerLatitude()
    {
        return mCustomerLatitude;
    }

    public void setCustomerLatitude(Double customerLatitude)
    {
        this.mCustomerLatitude = customerLatitude;
    }

    public Double getCustomerLongitude()
    {
        return mCustomerLongitude;
    }

    public void setCustomerLongitude(Double customerLongitude)
    {
        this.mCustomerLongitude = customerLongitude;
    }

    public String getDeliveryInstructions()
    {
        return mDeliveryInstructions;
    }

    public void setDeliveryInstructions(String deliveryInstructions)
    {
        this.mDeliveryInstructions = deliveryInstructions;
    }

    public Map<String, String> getFieldsAsMap()
    {
        return mFieldsAsMap;
    }

    public void setFieldsAsMap(Map<String, String> fieldsAsMap)
    {
        this.mFieldsAsMap = fieldsAsMap;
    }

    public String getFloor()
    {
        return mFloor;
    }

    public void setFloor(String floor)
    {
        this.mFloor = floor;
    }

    public AddressSource getFlowType()
    {
        return flowType;
    }

    public void setFlowType(AddressSource flowType)
    {
        this.flowType = flowType;
    }

    @Nullable
    public String getFormattedAddress()
    {
        return mFormattedAddress;
    }

    public void setFormattedAddress(String formattedAddress)
    {
        this.mFormattedAddress = formattedAddress;
    }

    public int getId()
    {
        return mId;
    }

    public void setId(int id)
    {
        this.mId = id;
    }

    public Boolean getIsCustomerLocationApproved()
    {
        return mIsCustomerLocationApproved;
    }

    public void setIsCustomerLocationApproved(Boolean isCustomerLocationApproved)
    {
        this.mIsCustomerLocationApproved = isCustomerLocationApproved;
    }

    public Integer getLabel()
    {
        return mLabel;
    }

    public void setLabel(Integer label)
    {
        this.mLabel = label;
    }

    public double getLatitude()
    {
        return mLatitude;
    }

    public void setLatitude(double latitude)
    {
        this.mLatitude = latitude;
    }

    public double getLongitude()
    {
        return mLongitude;
    }

    public void setLongitude(double longitude)
    {
        this.mLongitude = longitude;
    }

    public String getTrackingId()
    {
        return mTrackingId;
    }

    public void setTrackingId(String trackingId)
    {
        this.mTrackingId = trackingId;
    }

    public Boolean shouldStoreAddressLocally()
    {
        return storeAddressLocally;
    }

    public void setStoreAddressLocally(Boolean storeAddressLocally)
    {
        this.storeAddressLocally = storeAddressLocally;
    }

    /**
     * True only when both coordinates are non-null. The no-arg constructor sets 0.0, so a fresh
     * Address counts as having them.
     */
    public boolean hasCustomerCoordinates()
    {
        return mCustomerLongitude != null && mCustomerLatitude != null;
    }

    public boolean isDeliveryAvailable()
    {
        return isDeliveryAvailable;
    }

    public void setDeliveryAvailable(boolean deliveryAvailable)
    {
        isDeliveryAvailable = deliveryAvailable;
    }

    /**
     * Orders by delivery availability alone, and any two addresses with the same flag compare as
     * 0. Sorting [A unavailable, B available] gives [B, A], and a stable sort such as
     * Collections.sort keeps ties in their original order.
     */
    @Override
    public int compareTo(@NonNull Address o)
    {
        // Addresses with delivery available come first
        if (isDeliveryAvailable && !o.isDeliveryAvailable)
        {
            return -1;
        }
        else if (!isDeliveryAvailable && o.isDeliveryAvailable)
        {
            return 1;
        }

        return 0;
    }
}
