package com.global.foodpanda.android.mvvm.data.models

import com.google.gson.annotations.SerializedName

/**
 * The device-profiling session id that tmx/session-id returns.
 */
class TMXSessionId {

    @SerializedName("session_id")
    var sessionId: String? = null

    override fun toString(): String = sessionId ?: ""
}
