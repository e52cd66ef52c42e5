/*
 * Location body whose fields all default to null and map to snake_case JSON names through
 * SerializedName.
 */
package com.global.foodpanda.android.mvvm.data.body

import com.google.gson.annotations.SerializedName

data class Location(
        @SerializedName("location_type")
        var locationType: String? = null,
        @SerializedName("area_id")
        var areaId: Int? = null,
        @SerializedName("longitude")
        var longitude: Double? = null,
        @SerializedName("latitude")
        var latitude: Double? = null
)
