/*
 * Carries a confirmation code that Gson serializes under the key confirmation_code.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.google.gson.annotations.SerializedName

data class VerificationParams (
    @SerializedName("confirmation_code")
    val code: String)
