/*
 * Holds the optional banner list that Gson fills from the "items" key, and makes it Parcelable.
 * writeToParcel writes a presence flag, then a count, then each banner; Creator reads them back in
 * that same order, so both sides must change together.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DarkStoreBannersResponse(
    @SerializedName("items")
    val banners: List<DarkStoreBanner>? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DarkStoreBannersResponse> = Creator()
    }

    class Creator : Parcelable.Creator<DarkStoreBannersResponse> {
        override fun createFromParcel(parcel: Parcel): DarkStoreBannersResponse {
            val banners: MutableList<DarkStoreBanner>?
            if (parcel.readInt() == 0) {
                banners = null
            } else {
                val bannersCount = parcel.readInt()
                banners = ArrayList<DarkStoreBanner>(bannersCount)
                repeat(bannersCount) {
                    // Each banner's Creator must read exactly what its writeToParcel wrote, or
                    // every later read in this parcel shifts.
                    banners.add(DarkStoreBanner.CREATOR.createFromParcel(parcel))
                }
            }
            return DarkStoreBannersResponse(banners)
        }

        override fun newArray(size: Int): Array<DarkStoreBannersResponse?> =
            arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        val bannerList = banners
        if (bannerList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(bannerList.size)
            bannerList.forEach { it.writeToParcel(out, flags) }
        }
    }
}
