package com.global.foodpanda.android.mvvm.data.models

/**
 * App update information.
 * @param url URL of the update
 * @param mandatory Whether the update is mandatory
 */
data class AppUpdateInfo(
    val url: String?,
    val mandatory: Boolean?
)
