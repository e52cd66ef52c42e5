/*
 * Gson-mapped option id and type, both null when absent from the JSON.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.google.gson.annotations.SerializedName

data class OptionItem(
        @SerializedName("id") var id: Int? = null,
        @SerializedName("type") var type: String? = null
)
