/*
 * Represents a food characteristic built from either an id or a name, and parcelled as the id
 * followed by the name. Equality and hashing use the id only when it is positive. Otherwise they
 * fall back to object identity, so two instances built only from names are never equal.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class FoodCharacteristic : Parcelable {
    @SerializedName("id")
    var id = 0

    @SerializedName("name")
    var name: String? = null

    constructor(id: Int) {
        this.id = id
    }

    constructor(name: String?) {
        this.name = name
    }

    override fun equals(o: Any?): Boolean {
        // Only this object's id is checked for being positive. An instance with id 3 equals any
        // other instance with id 3, whatever their names.
        return if (o is FoodCharacteristic && id > 0) {
            id == o.id
        } else super.equals(o)
    }

    override fun hashCode(): Int {
        return if (id > 0) id else super.hashCode()
    }

    constructor(`in`: Parcel) {
        id = `in`.readInt()
        name = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FoodCharacteristic> = object : Parcelable.Creator<FoodCharacteristic> {
            override fun createFromParcel(source: Parcel): FoodCharacteristic {
                return FoodCharacteristic(source)
            }

            override fun newArray(size: Int): Array<FoodCharacteristic?> {
                return arrayOfNulls(size)
            }
        }
    }
}
