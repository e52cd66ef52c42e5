/*
 * Gson reads a reverse geocoding reply into a ServerAnswer of ReverseResponse from the "data"
 * field, which stays an empty ServerAnswer when the field is missing.
 */
package com.global.foodpanda.android.data.models.reverseGeocoding

import com.global.foodpanda.android.data.models.ServerAnswer
import com.global.foodpanda.android.mvvm.data.models.ReverseResponse
import com.google.gson.annotations.SerializedName

class ReverseGeocodingResponse {

    @SerializedName("data")
    var data: ServerAnswer<ReverseResponse> = ServerAnswer()
}
