/*
 * Gson model for a response whose "success" flag may be missing.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.google.gson.annotations.SerializedName

data class ResponseSuccess(
        @SerializedName("success")
        var success: Boolean?
)
