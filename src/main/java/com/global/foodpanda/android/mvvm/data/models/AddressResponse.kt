/*
 * Holds a delivery address as Gson reads it from JSON and flattens it back into a string map. Each
 * field's JSON name comes from a companion constant, and toMap reuses the same constants as keys,
 * so the parsed names and the outgoing keys stay in step. Fields start with defaults (0, 0.0,
 * empty string, true). These defaults remain when the JSON omits a key, because Gson can build the
 * object through the class's no-argument constructor.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.google.gson.annotations.SerializedName

class AddressResponse {
    /**
     * Each key is both a JSON name for Gson and a map key in toMap, so changing a value changes
     * both the parsed field and the outgoing key.
     */
    companion object {
        const val KEY_ID = "id"
        const val KEY_CITY_ID = "city_id"
        const val KEY_AREA_ID = "area_id"
        const val KEY_LABEL = "label"
        const val KEY_CITY = "city"
        const val KEY_AREAS = "areas"
        const val KEY_ADDRESS_OTHER = "address_other"
        const val KEY_ADDRESS_LINE_1 = "address_line1"
        const val KEY_FLOOR = "floor"
        const val KEY_DELIVERY_INSTRUCTIONS = "delivery_instructions"
        const val KEY_BUILDING = "building"
        /**
         * The apartment field is read from and written under flat_number, not under an apartment
         * key.
         */
        const val KEY_APARTMENT = "flat_number"
        const val KEY_LATITUDE = "latitude"
        const val KEY_LONGITUDE = "longitude"
        const val KEY_CUSTOMER_LATITUDE = "customer_latitude"
        const val KEY_CUSTOMER_LONGITUDE = "customer_longitude"
        const val KEY_FORMATTED_CUSTOMER_ADDRESS = "formatted_customer_address"
        const val KEY_IS_CUSTOMER_LOCATION_APPROVED = "is_customer_location_approved"
        const val KEY_TRACKING_ID = "tracking_id"
    }

    @SerializedName(KEY_ID)

    var id = 0

    @SerializedName(KEY_CITY_ID)

    var cityId = 0

    @SerializedName(KEY_AREA_ID)

    var areaId = 0

    /**
     * Label is numeric, so toMap sends it as decimal text: 2 becomes "2".
     */
    @SerializedName(KEY_LABEL)
    var label = 0

    @SerializedName(KEY_CITY)
    var city = ""

    @SerializedName(KEY_AREAS)
    var areas = ""

    @SerializedName(KEY_ADDRESS_OTHER)
    var addressOther = ""

    @SerializedName(KEY_ADDRESS_LINE_1)
    var addressLine1 = ""

    @SerializedName(KEY_FLOOR)
    var floor = ""

    @SerializedName(KEY_DELIVERY_INSTRUCTIONS)
    var deliveryInstructions = ""

    @SerializedName(KEY_BUILDING)
    var building = ""

    @SerializedName(KEY_APARTMENT)
    var apartment = ""

    @SerializedName(KEY_LATITUDE)

    var latitude = 0.0

    @SerializedName(KEY_LONGITUDE)

    var longitude = 0.0

    @SerializedName(KEY_CUSTOMER_LATITUDE)
    var customerLatitude = 0.0

    @SerializedName(KEY_CUSTOMER_LONGITUDE)
    var customerLongitude = 0.0

    /**
     * Defaults to true, so a response without this key counts as approved.
     */
    @SerializedName(KEY_IS_CUSTOMER_LOCATION_APPROVED)
    var isCustomerLocationApproved = true

    @SerializedName(KEY_FORMATTED_CUSTOMER_ADDRESS)
    var formattedCustomerAddress = ""

    @SerializedName(KEY_TRACKING_ID)
    var trackingId = ""

    /**
     * Builds one entry per field, 19 in all, turning numbers and the flag into text. A latitude of
     * 24.86 gives "24.86", the default 0.0 gives "0.0", and the flag gives "true" or "false".
     * mapOf keeps insertion order, so label comes last.
     */
    fun toMap(): Map<String, String> {
        return mapOf(
                KEY_ID to id.toString(),
                KEY_CITY_ID to cityId.toString(),
                KEY_CITY to city,
                KEY_AREA_ID to areaId.toString(),
                KEY_AREAS to areas,
                KEY_ADDRESS_OTHER to addressOther,
                KEY_ADDRESS_LINE_1 to addressLine1,
                KEY_FLOOR to floor,
                KEY_DELIVERY_INSTRUCTIONS to deliveryInstructions,
                KEY_BUILDING to building,
                KEY_APARTMENT to apartment,
                KEY_LATITUDE to "$latitude",
                KEY_LONGITUDE to "$longitude",
                KEY_CUSTOMER_LATITUDE to "$customerLatitude",
                KEY_CUSTOMER_LONGITUDE to "$customerLongitude",
                KEY_IS_CUSTOMER_LOCATION_APPROVED to "$isCustomerLocationApproved",
                KEY_FORMATTED_CUSTOMER_ADDRESS to formattedCustomerAddress,
                KEY_TRACKING_ID to trackingId,
                KEY_LABEL to label.toString()
        )
    }
}
