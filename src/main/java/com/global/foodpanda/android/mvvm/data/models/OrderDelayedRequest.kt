/*
 * Gson maps the single boolean onlyMarkLate to the JSON key only_mark_late.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.google.gson.annotations.SerializedName

data class OrderDelayedRequest(
    @SerializedName("only_mark_late")
    var onlyMarkLate: Boolean
)
