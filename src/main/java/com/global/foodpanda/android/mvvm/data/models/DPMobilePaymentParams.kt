/*
 * Gson-mapped payment payload with a nullable mobile number, provider name and save-mobile value
 * under snake_case keys.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.google.gson.annotations.SerializedName

data class DPMobilePaymentParams(
    @SerializedName("mobile_phone_number") val mobileNumber: String?,
    @SerializedName("mobile_provider_name") val mobileProvider: String?,
    @SerializedName("save_mobile") val saveMobileKey: String?
)
