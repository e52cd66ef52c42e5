/*
 * Gson target for a list of addresses under the JSON key "items".
 */
package com.global.foodpanda.android.mvvm.data.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class AddressListResponse {
    /**
     * Stays an empty list when the key is absent from the JSON.
     */
    @SerializedName("items")
    var items = ArrayList<AddressResponse>()
}
