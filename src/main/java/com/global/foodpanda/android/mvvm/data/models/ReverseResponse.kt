/*
 * Reverse lookup result that adds a "main_area" field and an Address to City. Its parcel format
 * holds only area, written with writeParcelable and read back with AreaReverse's class loader.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable

import com.global.foodpanda.android.data.models.Address
import com.global.foodpanda.android.data.models.City
import com.google.gson.annotations.SerializedName

class ReverseResponse : City {
    @SerializedName("main_area")
    var area: AreaReverse? = null

    var requestInfo: Address? = null

    constructor() {}
    /**
     * Used only by CREATOR. It runs the no-arg constructor first, then restores area from the
     * parcel.
     */
    private constructor(parcel: Parcel) : this() {
        area = parcel.readParcelable<AreaReverse>(AreaReverse::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(area, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ReverseResponse> = object : Parcelable.Creator<ReverseResponse> {
            override fun createFromParcel(source: Parcel) = ReverseResponse(source)

            override fun newArray(size: Int) = arrayOfNulls<ReverseResponse>(size)
        }
    }
}
