/*
 * Describes a discount filled by Gson and passed between Android components as a Parcelable, with
 * a check for free delivery. The Parcel constructor reads the four strings in the same order
 * writeToParcel writes them. It falls back to an empty string when one reads back null.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Discount : Parcelable {


    /**
     * The companion object is named CREATOR, which is the name Android looks up for the Parcelable
     * creator.
     */
    companion object CREATOR : Parcelable.Creator<Discount> {
        override fun createFromParcel(parcel: Parcel): Discount {
            return Discount(parcel)
        }

        override fun newArray(size: Int): Array<Discount?> {
            return arrayOfNulls(size)
        }
    }

    val FREE_DELIVERY: String = "free-delivery"
    @SerializedName("description")
    var discountDescription: String = ""
    @SerializedName("name")
    var discountName: String = ""
    @SerializedName("end_date")
    var discountEndDate: String = ""
    @SerializedName("discount_type")
    var discountType: String = ""

    constructor() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(discountDescription)
        parcel.writeString(discountName)
        parcel.writeString(discountEndDate)
        parcel.writeString(discountType)
    }

    override fun describeContents(): Int {
        return 0;
    }

    constructor(parcel: Parcel) {
        discountDescription = parcel.readString() ?: ""
        discountName = parcel.readString() ?: ""
        discountEndDate = parcel.readString() ?: ""
        discountType = parcel.readString() ?: ""

    }

    /**
     * The comparison ignores case, so a type of "FREE-DELIVERY" also counts.
     */
    fun isFreeDelivery(): Boolean {
        return discountType.equals(FREE_DELIVERY, true)
    }

    /**
     * Returns only the name, leaving out the other fields.
     */
    override fun toString(): String {
        return discountName
    }
}
