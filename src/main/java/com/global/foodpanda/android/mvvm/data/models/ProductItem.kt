/*
 * Gson fills each field from the JSON key named in its annotation; a key missing from the JSON
 * leaves that field at its null default.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.google.gson.annotations.SerializedName

data class ProductItem(
    @SerializedName("variation_id")
    var variationId: Int? = null,
    @SerializedName("quantity")
    var quantity: Int? = null,
    @SerializedName("vendor_id")
    var vendorId: Int? = null,
    @SerializedName("toppings")
    var toppings: ArrayList<OptionItem>? = null,
    @SerializedName("choices")
    var choices: ArrayList<OptionItem>? = null

)
