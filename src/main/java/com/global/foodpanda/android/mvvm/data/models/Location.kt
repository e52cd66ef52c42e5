/*
 * Gson-mapped location holding a type label, an area id and a coordinate pair; every field is
 * nullable and stays null when absent from the JSON.
 */
package com.global.foodpanda.android.mvvm.data.models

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
