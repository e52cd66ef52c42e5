/*
 * Keeps a vendor's details for an order: its id, code, name and logo, its VAT, service tax and
 * service fee flags and percentages, its CMS content and optional coordinates. An instance can be
 * filled by Gson from JSON, copied from a Vendor, built from explicit values or from an id alone,
 * or rebuilt from a Parcel. writeToParcel and the Parcel constructor share one fixed field order.
 * isShowServiceTax is the one derived value: it is true only when the service tax is both enabled
 * and visible.
 */
package com.global.foodpanda.android.data.models.checkout.orderStatus;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.global.foodpanda.android.mvvm.data.models.CmsContent;
import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.google.gson.annotations.SerializedName;

public class VendorOrderHistory implements Parcelable {

    /**
     * Private, and changed only through the constructors or setId.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("code")
    @Nullable
    public String code;

    @SerializedName("name")
    @Nullable
    public String name;

    @SerializedName("logo")
    @Nullable
    public String logo;

    @SerializedName("is_vat_disabled")
    public boolean isVatDisabled;

    @SerializedName("is_vat_visible")
    public boolean isVatVisible;

    @SerializedName("is_service_tax_enabled")
    private boolean isServiceTaxEnabled;

    @SerializedName("is_service_tax_visible")
    private boolean isServiceTaxVisible;

    @SerializedName("is_service_fee_enabled")
    private boolean isServiceFeeEnabled;

    @SerializedName("service_tax_percentage_amount")
    private double serviceTaxPercent;

    @SerializedName("vat_percentage_amount")
    public double vatPercent;

    @SerializedName("service_fee_percentage_amount")
    private double serviceFeePercent;

    /**
     * Starts as CmsContent's EMPTY value, so any constructor that does not assign cmsContent still
     * leaves a non-null default.
     */
    @SerializedName("cms_content")
    public CmsContent cmsContent = CmsContent.Companion.getEMPTY();

    /**
     * Boxed, so a coordinate with no value is null. Only Gson and the Parcel constructor assign
     * these two fields; no other constructor and no setter touches them.
     */
    @SerializedName("latitude")
    private Double mLatitude;

    @SerializedName("longitude")
    private Double mLongitude;

    /**
     * Sets every field except the coordinates to a zero, false or null default, and cmsContent to
     * EMPTY.
     */
    public VendorOrderHistory(int id) {
        this.id = id;
        code = null;
        name = null;
        logo = null;
        isVatDisabled = false;
        isVatVisible = false;
        isServiceTaxEnabled = false;
        isServiceTaxVisible = false;
        isServiceFeeEnabled = false;
        serviceTaxPercent = 0;
        vatPercent = 0;
        serviceFeePercent = 0;
        cmsContent = CmsContent.Companion.getEMPTY();
    }

    public VendorOrderHistory() {
        // A vendor built this way has id 0.
        this(0);
    }

    public boolean isServiceTaxEnabled() {
        return isServiceTaxEnabled;
    }

    public boolean isServiceTaxVisible() {
        return isServiceTaxVisible;
    }

    public boolean isShowServiceTax() {
        // Example: enabled true and visible false gives false, so the tax is not shown.
        return isServiceTaxEnabled && isServiceTaxVisible;
    }

    public boolean isServiceFeeEnabled() {
        return isServiceFeeEnabled;
    }

    /**
     * Gets the service tax percentage
     *
     * @return The percentage value
     */
    public double getServiceTaxPercent() {
        return serviceTaxPercent;
    }

    /**
     * Setter for the Service Tax Percent value
     */
    public void setServiceTaxPercent(double serviceTaxPercent) {
        this.serviceTaxPercent = serviceTaxPercent;
    }

    public void setServiceTaxVisible(boolean serviceTaxVisible) {
        isServiceTaxVisible = serviceTaxVisible;
    }

    public void setServiceTaxEnabled(boolean serviceTaxEnabled) {
        isServiceTaxEnabled = serviceTaxEnabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public double getVatPercent() {
        return vatPercent;
    }

    public boolean isVatDisabled() {
        return isVatDisabled;
    }

    public boolean isVatVisible() {
        return isVatVisible;
    }

    /**
     * Gets the service fee percentage
     *
     * @return The Service Fee percentage
     */
    public double getServiceFeePercent() {
        return serviceFeePercent;
    }

    /**
     * Gets cms content
     *
     * @return The cms content vendor
     */
    public CmsContent getCmsContent() {
        return cmsContent;
    }

    /**
     * Getter for the Vendor Id
     *
     * @return The Vendor Id
     */
    public int getId() {
        return id;
    }

    /**
     * Getter for the Vendor Code
     *
     * @return The Vendor Code
     */
    @Nullable
    public String getCode() {
        return code;
    }

    /**
     * Getter for the Vendor Name
     *
     * @return The Vendor Name
     */
    @Nullable
    public String getName() {
        return name;
    }

    /**
     * Getter for the Vendor Logo
     *
     * @return The Vendor Logo
     */
    public String getLogo() {
        return logo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the values in this exact order: the id, three strings, five
        // flag bytes, three doubles, the CMS content and two coordinates.
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeByte((byte) (isVatDisabled ? 1 : 0));
        dest.writeByte((byte) (isVatVisible ? 1 : 0));
        dest.writeByte((byte) (isServiceTaxEnabled ? 1 : 0));
        dest.writeByte((byte) (isServiceTaxVisible ? 1 : 0));
        dest.writeByte((byte) (isServiceFeeEnabled ? 1 : 0));
        // The doubles are written in the order VAT, service fee, service tax, which is not the
        // order the fields are declared in; the reader uses this same order.
        dest.writeDouble(vatPercent);
        dest.writeDouble(serviceFeePercent);
        dest.writeDouble(serviceTaxPercent);
        dest.writeParcelable(cmsContent, flags);
        // Only latitude decides the branch. When it is null, -1.0 is written for both coordinates,
        // so the reader still finds two doubles.
        if (mLatitude != null) {
            dest.writeDouble(mLatitude);
            dest.writeDouble(mLongitude);
        } else {
            dest.writeDouble(-1.0);
            dest.writeDouble(-1.0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setServiceFeeEnabled(boolean serviceFeeEnabled) {
        isServiceFeeEnabled = serviceFeeEnabled;
    }

    public void setServiceFeePercent(double serviceFeePercent) {
        this.serviceFeePercent = serviceFeePercent;
    }

    public VendorOrderHistory(Parcel in) {
        id = in.readInt();
        code = in.readString();
        name = in.readString();
        logo = in.readString();
        // As in writeToParcel, each flag is one byte, and any nonzero byte reads back as true.
        isVatDisabled = in.readByte() != 0;
        isVatVisible = in.readByte() != 0;
        isServiceTaxEnabled = in.readByte() != 0;
        isServiceTaxVisible = in.readByte() != 0;
        isServiceFeeEnabled = in.readByte() != 0;
        vatPercent = in.readDouble();
        serviceFeePercent = in.readDouble();
        serviceTaxPercent = in.readDouble();
        // Comes from writeParcelable, so the class loader is needed to rebuild the CmsContent.
        cmsContent = in.readParcelable(CmsContent.class.getClassLoader());
        // readDouble always returns a number, so coordinates read here are never null; a vendor
        // written without a latitude comes back as -1.0, -1.0.
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
    }

    public static final Creator<VendorOrderHistory> CREATOR = new Creator<VendorOrderHistory>() {
        @Override
        public VendorOrderHistory createFromParcel(Parcel in) {
            return new VendorOrderHistory(in);
        }

        @Override
        public VendorOrderHistory[] newArray(int size) {
            return new VendorOrderHistory[size];
        }
    };


    /**
     * Copies every field except the coordinates from the vendor. If vendor is null, the fields
     * keep their Java defaults: id 0, null strings, false flags and zero percentages, with
     * cmsContent EMPTY and the coordinates null.
     */
    public VendorOrderHistory(Vendor vendor) {
        if (vendor != null) {
            this.id = vendor.getId();
            this.code = vendor.code;
            this.name = vendor.name;
            this.logo = vendor.logo;
            this.isVatDisabled = vendor.isVatDisabled;
            this.isVatVisible = vendor.isVatVisible;
            this.isServiceTaxEnabled = vendor.isServiceTaxEnabled();
            this.isServiceTaxVisible = vendor.isServiceTaxVisible();
            this.isServiceFeeEnabled = vendor.isServiceFeeEnabled();
            this.vatPercent = vendor.vatPercent;
            this.serviceFeePercent = vendor.getServiceFeePercent();
            this.serviceTaxPercent = vendor.getServiceTaxPercent();
            this.cmsContent = vendor.cmsContent;
        }

    }

    /**
     * Assigns every value exactly as passed, so a null cmsContent replaces the EMPTY default. The
     * coordinates stay null.
     */
    public VendorOrderHistory(int id,
                              String code, String name, String logo,
                              boolean isVatDisabled, boolean isVatVisible,
                              boolean isServiceTaxEnabled, boolean isServiceTaxVisible, boolean isServiceFeeEnabled,
                              double vatPercent,
                              double serviceFeePercent, double serviceTaxPercent, CmsContent cmsContent) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.logo = logo;
        this.isVatDisabled = isVatDisabled;
        this.isVatVisible = isVatVisible;
        this.isServiceTaxEnabled = isServiceTaxEnabled;
        this.isServiceTaxVisible = isServiceTaxVisible;
        this.isServiceFeeEnabled = isServiceFeeEnabled;
        this.vatPercent = vatPercent;
        this.serviceFeePercent = serviceFeePercent;
        this.serviceTaxPercent = serviceTaxPercent;
        this.cmsContent = cmsContent;
    }

    /**
     * Null when the JSON had no latitude. After a Parcel round trip it can be -1.0 instead, as
     * written by writeToParcel.
     */
    public Double getLatitude() {
        return mLatitude;
    }

    /**
     * Follows the same rules as getLatitude: null from JSON with no longitude, and possibly -1.0
     * after a Parcel round trip.
     */
    public Double getLongitude() {
        return mLongitude;
    }


}
