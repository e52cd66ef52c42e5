package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Special day with its own opening hours
 */
@Parcelize
data class SpecialDay(
    @SerializedName("id")
    val id: Long = -1,

    @SerializedName("date")
    val date: String = "",

    @SerializedName("opening_type")
    val openingType: String = "",

    @SerializedName("opening_time")
    val openingTime: String = "",

    @SerializedName("closing_time")
    val closingTime: String = ""
) : Parcelable
