/*
 * Holds a parcelable, nullable list of DPObject entries that Gson reads from the "cards" JSON key.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class CardList(
    @SerializedName("cards")
    var cardsList: ArrayList<DPObject>? = null
) : Parcelable
