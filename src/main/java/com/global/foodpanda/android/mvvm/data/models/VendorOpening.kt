/*
 * Holds one day's opening times so Gson can read them and an Android Parcel can carry them.
 * getTimeString joins the times for display.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class VendorOpening(@SerializedName("day") val day: String?, @SerializedName("time") val time: ArrayList<String>?) : Parcelable {

    /**
     * The no-argument form gives a null day and an empty, non-null time list.
     */
    constructor() : this(null, ArrayList())

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createStringArrayList())

    /**
     * Puts a line break after each entry, e.g. ["10:00-14:00", "18:00-22:00"] gives
     * "10:00-14:00\n18:00-22:00\n". A null list gives an empty string.
     */
    fun getTimeString(): String {
        var timeString = ""
        time?.forEach {
            timeString +=
            """
                     $it
                     
                     """.trimIndent()
        }
        return timeString
    }

    /**
     * Writes day before time, and the Parcel constructor reads them in this same order, so the two
     * must change together.
     */
    override fun writeToParcel(dest: Parcel, i: Int) {
        dest.writeString(day)
        dest.writeStringList(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VendorOpening> = object : Parcelable.Creator<VendorOpening> {
            override fun createFromParcel(source: Parcel): VendorOpening {
                return VendorOpening(source)
            }

            override fun newArray(size: Int): Array<VendorOpening?> {
                return arrayOfNulls(size)
            }
        }
    }
}
