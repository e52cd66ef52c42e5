/*
 * Builds the JSON body for an install-tracking request, putting the mobile id, Firebase token and
 * source under fixed keys, adding the platform as android, and serializing the map with Gson.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.google.gson.Gson

class TrackingInstallParams(val source: String, val mobileId: String, val firebaseToken: String) {

    val MOBILE_ID = "mobile_id"
    val FIREBASE_TOKEN = "firebase_token"
    val SOURCE = "source"
    val PLATFORM = "platform"
    val ANDROID = "android"

    fun getJsonString(): String {
        val params = mutableMapOf<String, String>()
        params[MOBILE_ID] = mobileId
        params[FIREBASE_TOKEN] = firebaseToken
        params[SOURCE] = source
        params[PLATFORM] = ANDROID
        return Gson().toJson(params)
    }
}
