/*
 * Describes a named group of characteristic items attached to a product variation, decoded by Gson
 * and passed through Parcels. The Parcel constructor reads the name, displayTitle as a byte, and
 * the item list, in the same order that writeToParcel writes them.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ProductCharacteristic(

    @SerializedName("name")
    val name: String?,

    @SerializedName("display_title")
    val displayTitle: Boolean,

    @SerializedName("items")
    val items: ArrayList<ProductCharacteristicItem>?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.createTypedArrayList(ProductCharacteristicItem.CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeByte(if (displayTitle) 1 else 0)
        // A null items list is written as null and comes back as null from createTypedArrayList.
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductCharacteristic> = object : Parcelable.Creator<ProductCharacteristic> {
            override fun createFromParcel(parcel: Parcel): ProductCharacteristic {
                return ProductCharacteristic(parcel)
            }

            override fun newArray(size: Int): Array<ProductCharacteristic?> {
                return arrayOfNulls(size)
            }
        }
    }
}
