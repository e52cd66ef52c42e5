/*
 * Gson-mapped pair of a mobile country code and a mobile number, both declared as non-null
 * strings.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.google.gson.annotations.SerializedName

data class MobilePhoneParams(
        @SerializedName("mobile_country_code")
        val mobileCountryCode: String,
        @SerializedName("mobile_number")
        val mobileNumber: String
)
