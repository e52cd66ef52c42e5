/*
 * Holds one characteristic entry with its id, tag, name, code and symbol flag, decoded from JSON
 * by Gson and carried through Parcels.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ProductCharacteristicItem(

    @SerializedName("id")
    val id: Int,

    @SerializedName("tag")
    val tag: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("code")
    val code: String?,

    @SerializedName("use_symbol")
    val useSymbol: Boolean
) : Parcelable {

    /**
     * Reads the fields in the exact order writeToParcel writes them; useSymbol travels as a single
     * byte, where any nonzero value means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(tag)
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeByte(if (useSymbol) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductCharacteristicItem> = object : Parcelable.Creator<ProductCharacteristicItem> {
            // Used by createTypedArrayList in ProductCharacteristic to rebuild each entry of its
            // items list.
            override fun createFromParcel(parcel: Parcel): ProductCharacteristicItem {
                return ProductCharacteristicItem(parcel)
            }

            override fun newArray(size: Int): Array<ProductCharacteristicItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
