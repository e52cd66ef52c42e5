/*
 * Request body for a mobile phone payment, in which Gson writes each nullable field under its
 * snake_case JSON name.
 */
package com.global.foodpanda.android.mvvm.data.body

import com.google.gson.annotations.SerializedName

data class DPMobilePaymentParams(

    @SerializedName("mobile_phone_number")
    val mobileNumber: String?,

    @SerializedName("mobile_provider_name")
    val mobileProvider: String?,

    @SerializedName("save_mobile")
    val saveMobileKey: String?
)
