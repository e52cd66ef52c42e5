/*
 * Wraps an optional list of DarkStoreBanner items, read from the JSON key items, and parcels it as
 * a presence flag, then a count, then each banner written by the banner's own writeToParcel.
 */
package com.global.foodpanda.android.mvvm.data.models.darkstores

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class DarkStoreBannersResponse(
    @SerializedName("items")
    val banners: List<DarkStoreBanner>? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DarkStoreBannersResponse> = object : Parcelable.Creator<DarkStoreBannersResponse> {
            override fun createFromParcel(parcel: Parcel) = DarkStoreBannersResponse(
                if (parcel.readInt() == 0) null else ArrayList<DarkStoreBanner>().also {
                    val size = parcel.readInt()
                    for (i in 0 until size)
                        it.add(DarkStoreBanner.CREATOR.createFromParcel(parcel))
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<DarkStoreBannersResponse>(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        banners?.let {
            out.apply {
                writeInt(1)
                writeInt(it.size)

                it.forEach { item ->
                    item.writeToParcel(this, flags)
                }
            }
        } ?: out.writeInt(0)
    }

    override fun describeContents() = 0
}
