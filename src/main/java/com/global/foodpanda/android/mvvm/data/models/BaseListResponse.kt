/*
 * Generic holder for a JSON "items" array. It starts empty and is filled by Gson.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.google.gson.annotations.SerializedName

class BaseListResponse<T> {
    @SerializedName("items")
    var items: ArrayList<T> = arrayListOf()
}
