/*
 * Builds the JSON body for install tracking from the three constructor values plus a fixed
 * platform entry, which Gson writes as a flat string map.
 */
package com.global.foodpanda.android.mvvm.data.body

import com.google.gson.Gson

class BodyTrackingInstall(
    val source: String,
    val mobileId: String,
    val firebaseToken: String
) {
    /**
     * These key names are instance properties rather than constants and are read only by
     * getJsonString.
     */
    val MOBILE_ID: String = "mobile_id"
    val FIREBASE_TOKEN: String = "firebase_token"
    val SOURCE: String = "source"
    val PLATFORM: String = "platform"
    val ANDROID: String = "android"

    fun getJsonString(): String {
        // mutableMapOf keeps insertion order, so the output runs mobile_id, firebase_token,
        // source, then "platform":"android".
        val json: MutableMap<String, String> = mutableMapOf(
            MOBILE_ID to mobileId,
            FIREBASE_TOKEN to firebaseToken,
            SOURCE to source,
            PLATFORM to ANDROID
        )
        val gson = Gson()
        return gson.toJson(json)
    }
}
