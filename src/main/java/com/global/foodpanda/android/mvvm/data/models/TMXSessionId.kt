package com.global.foodpanda.android.mvvm.data.models

import com.google.gson.annotations.SerializedName

/**
 * The device-profiling session id the API hands out (GET tmx/session-id).
 */
data class TMXSessionId(
    @SerializedName("session_id")
    val sessionId: String?
)
