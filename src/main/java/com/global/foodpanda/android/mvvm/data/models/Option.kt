/*
 * Gson-mapped option with an id, name, description and prices that can also travel through a
 * Parcel. Identity is by id alone: equals and hashCode ignore every other field, so Option(3, "A",
 * ...) and Option(3, "B", ...) are equal and both hash to 3. The formatted price is computed once,
 * cached in mPriceFormatted and parceled with the other fields.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import unnamed.AppUtils

open class Option : Parcelable {
    @SerializedName("id")
     val id: Int

    @SerializedName("name")
     val name: String?

    @SerializedName("description")
     val description: String?

    @SerializedName("price")
     val price: Double

    @SerializedName("price_before_discount")
     val priceBeforeDiscount: Double

    /**
     * Public and writable, so a value set here replaces the lazily computed text.
     */
    var mPriceFormatted: String? = null

     val priceFormatted: String?
        get() {
            // Formats on first access only, and later reads return the cached string.
            if (mPriceFormatted == null) {
                mPriceFormatted = AppUtils.formatCurrency(price)
            }
            return mPriceFormatted
        }

    constructor(id: Int, name: String?, description: String?, price: Double, priceBeforeDiscount: Double) {
        this.id = id
        this.name = name
        this.description = description
        this.price = price
        this.priceBeforeDiscount = priceBeforeDiscount
    }

    constructor() {
        price = 0.0
        id = 0
        description = null
        name = null
        priceBeforeDiscount = 0.0
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, so changing one order without the
     * other misreads the parcel.
     */
    constructor(`in`: Parcel) {
        id = `in`.readInt()
        name = `in`.readString()
        description = `in`.readString()
        price = `in`.readDouble()
        priceBeforeDiscount = `in`.readDouble()
        mPriceFormatted = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeDouble(price)
        dest.writeDouble(priceBeforeDiscount)
        // A null cache is written and read back as null, so the price is formatted again after
        // unparceling.
        dest.writeString(mPriceFormatted)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(any: Any?): Boolean {
        return if (any is Option) {
            id == any.id
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return id
    }
    override fun toString(): String {
        return name ?: ""
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Option> = object : Parcelable.Creator<Option> {
            override fun createFromParcel(source: Parcel): Option {
                return Option(source)
            }

            override fun newArray(size: Int): Array<Option?> {
                return arrayOfNulls(size)
            }
        }
    }
}
