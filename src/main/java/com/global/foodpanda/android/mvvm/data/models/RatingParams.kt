/*
 * Gson request body for submitting an order rating. Every field is a nullable String, including
 * rating, so a null field is simply left out of the serialized JSON.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.google.gson.annotations.SerializedName

data class RatingParams(
        @SerializedName("order_code")
        var orderCode: String? = null,
        @SerializedName("vendor_id")
        var vendorId: String? = null,
        @SerializedName("comment")
        var comment: String? = null,
        @SerializedName("rating")
        var rating: String? = null,
        @SerializedName("customer_name")
        var customerName: String? = null,
        @SerializedName("customer_id")
        var customerId: String? = null
)
