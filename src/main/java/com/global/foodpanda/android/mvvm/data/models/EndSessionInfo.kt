/*
 * Pairs a required country with a date string that may be null.
 */
package com.global.foodpanda.android.mvvm.data.models

data class EndSessionInfo(
    val country: String,
    val date: String?
)
