/*
 * Describes a banner with four optional strings and two optional integer ids, filled from JSON by
 * Gson through the SerializedName keys, and passed between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must agree field by field: the four strings first in
 * declaration order, then each integer as a presence flag followed by its value only when present.
 */
package com.global.foodpanda.android.mvvm.data.models.darkstores

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DarkStoreBanner(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("image_path")
    val imagePath: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("menu_id")
    val menuId: Int? = null,

    @SerializedName("menu_category_id")
    val menuCategoryId: Int? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DarkStoreBanner> = object : Parcelable.Creator<DarkStoreBanner> {
            override fun createFromParcel(parcel: Parcel) = DarkStoreBanner(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<DarkStoreBanner>(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(id)
            writeString(title)
            writeString(imagePath)
            writeString(type)
            // A menuId of 5 is written as 1 then 5, while a null menuId is written as 0 alone.
            menuId?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            menuCategoryId?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
        }
    }

    override fun describeContents() = 0
}
