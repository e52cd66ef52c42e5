/*
 * Wraps the Gson-mapped list of help pages under items, which stays null when the field is
 * missing.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.global.foodpanda.android.data.models.HelpPage
import com.google.gson.annotations.SerializedName

class HelpPageResponse {
    @SerializedName("items")
    var helpPagesItems: ArrayList<HelpPage>? = null
}
