/*
 * Gson model holding one URL read from the "url" key, left empty if absent.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.google.gson.annotations.SerializedName

class JPayOneClickUrl {

    @SerializedName("url")
    var jPayOneClickUrl: String = ""
}
