package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import unnamed.NameFormatter

/**
 * Simple class to define Cuisine and all its elements from Json String
 */
class Cuisine : Parcelable {
    /**
     * Gets the id of the Cuisine
     *
     * @return The id of the Cuisine
     */
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    private var mName: String? = null

    /**
     * Reads id then name, in the same order as writeToParcel.
     */
    constructor(parcel: Parcel) {
        id = parcel.readInt()
        mName = parcel.readString()
    }

    constructor()

    /**
     * Gets cuisine name.
     *
     * @return the name
     */
    /**
     * Sets cuisine name.
     *
     * @param name the name
     */
    var name: String?
        get() = NameFormatter.format(mName)
        set(name) {
            mName = name
        }

    /**
     * Returns the name of the Cuisine
     *
     * @return The name of the Cuisine
     */
    override fun toString(): String {
        return if (mName == null) "" else mName.toString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(mName)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return other is Cuisine && other.id == id
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Cuisine> = object : Parcelable.Creator<Cuisine> {
            override fun createFromParcel(source: Parcel): Cuisine {
                return Cuisine(source)
            }

            override fun newArray(size: Int): Array<Cuisine?> {
                return arrayOfNulls(size)
            }
        }
    }
}
