/*
 * Banner content read from JSON by Gson and passed between Android components as a Parcelable.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Banner(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("subtitle")
    val subtitle: String? = null,
    @SerializedName("image_url")
    val url: String? = null,
    @SerializedName("deeplink")
    val deeplink: String? = null,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(title)
        writeString(subtitle)
        writeString(url)
        writeString(deeplink)
    }



    companion object CREATOR : Parcelable.Creator<Banner> {
        override fun createFromParcel(parcel: Parcel): Banner {
            // Reads in the order writeToParcel writes (title, subtitle, url, deeplink), so each
            // positional constructor argument gets its own value; a written null comes back as
            // null.
            return parcel.run { Banner(readString(), readString(), readString(), readString()) }
        }

        override fun newArray(size: Int): Array<Banner?> {
            return arrayOfNulls(size)
        }
    }
}
