/*
 * Holds the configuration the API returns, which Gson reads from the JSON "data" field.
 */
package com.global.foodpanda.android.data.models

import com.global.foodpanda.android.data.models.configuration.ApiConfiguration
import com.google.gson.annotations.SerializedName

class ApiConfigurationResponse {

    @SerializedName("data")
    var data: ApiConfiguration = ApiConfiguration()
}
