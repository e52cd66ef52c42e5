/*
 * Describes one service entry parsed by Gson, with brand, name, description, logo, position and a
 * flag for showing the brand title on mobile; only the brand, the name and that flag have setters.
 */
package com.global.foodpanda.android.data.models;

import com.google.gson.annotations.SerializedName;

public class Service {
    @SerializedName("name")
    private String mServiceBrand;

    @SerializedName("description")
    private String mServiceDescription;

    @SerializedName("logo")
    private String mServiceIcon;

    @SerializedName("position")
    private int mServicePosition;

    @SerializedName("title")
    private String mServiceName;

    /**
     * Boxed Boolean defaulting to false, so getShowBrandTitleOnMobile returns null only if a null
     * is set or parsed; callers that unbox it must allow for that.
     */
    @SerializedName("showBrandTitleOnMobile")
    private Boolean mShowBrandTitleOnMobile = false;


    public String getServiceBrand() {
        return mServiceBrand;
    }

    public String getServiceDescription() {
        return mServiceDescription;
    }

    public String getServiceIcon() {
        return mServiceIcon;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public int getServicePosition() {
        return mServicePosition;
    }

    public Boolean getShowBrandTitleOnMobile() {
        return mShowBrandTitleOnMobile;
    }

    public void setServiceBrand(String serviceBrand) {
        mServiceBrand = serviceBrand;
    }

    public void setServiceName(String serviceName) {
        mServiceName = serviceName;
    }

    public void setShowBrandTitleOnMobile(Boolean showBrandTitleOnMobile) {
        mShowBrandTitleOnMobile = showBrandTitleOnMobile;
    }
}
