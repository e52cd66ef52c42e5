/*
 * Holds vendor image URLs read by Gson and builds sized variants by appending height and width
 * query parameters; a null or blank source gives an empty string.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class CmsContent(
    @SerializedName("vendor_logo")
    val mVendorLogo: String? = "",
    @SerializedName("vendor_hero_banner")
    val vendorHero: String? = "",
    @SerializedName("vendor_wide_logo")
    var mVendorWideLogo: String? = "",
) : Parcelable {

    /**
     * For example, a.png becomes a.png?height=90&width=90.
     */
    val vendorLogo get() = if (mVendorLogo.isNullOrBlank()) "" else "$mVendorLogo?height=90&width=90"

    val vendorWideLogo get() = if (mVendorWideLogo.isNullOrBlank()) "" else "$mVendorWideLogo?height=300&width=540"

    companion object {
        var EMPTY: CmsContent? = CmsContent()
    }
}
