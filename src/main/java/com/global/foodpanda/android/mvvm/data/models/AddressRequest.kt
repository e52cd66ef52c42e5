/*
 * Request body for an address, serialized by Gson with each property under its snake_case key;
 * every field is a String that defaults to empty.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.google.gson.annotations.SerializedName

class AddressRequest {

    @SerializedName("address_line1")
    var addressLine: String = ""

    @SerializedName("floor")
    var floor: String = ""

    @SerializedName("customer_latitude")
    var customerLatitude: String = ""

    @SerializedName("customer_longitude")
    var customerLongitude: String = ""

    @SerializedName("city_id")
    var cityId: String = ""

    @SerializedName("area_id")
    var areaId: String = ""

    /**
     * The plain latitude and longitude keys carry the area coordinates, kept apart from the
     * customer coordinates above.
     */
    @SerializedName("latitude")
    var areaLatitude: String = ""

    @SerializedName("longitude")
    var areaLongitude: String = ""
}
