/*
 * Banner model that Gson reads from JSON, with nullable id, title, image path, type and menu ids,
 * and that can be passed between Android components as a Parcelable. Strings go into the parcel
 * directly. Each nullable Int is written with a presence marker first, and the reader follows the
 * same sequence in the same order.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DarkStoreBanner(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("image_path") val imagePath: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("menu_id") val menuId: Int? = null,
    @SerializedName("menu_category_id") val menuCategoryId: Int? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeString(imagePath)
        out.writeString(type)
        // Parcel has no null Int, so a marker of 0 means absent and 1 means a value follows. For
        // example, menuId 5 and a null menuCategoryId are written as 1, 5, 0.
        if (menuId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(menuId)
        }
        if (menuCategoryId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(menuCategoryId)
        }
    }

    companion object CREATOR : Parcelable.Creator<DarkStoreBanner> {
        /**
         * Reads the four strings, then each marker: 0 gives null, and anything else reads the next
         * Int. For example, the sequence 1, 5, 0 gives menuId 5 and a null menuCategoryId.
         */
        override fun createFromParcel(parcel: Parcel): DarkStoreBanner {
            return DarkStoreBanner(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() }
            )
        }

        override fun newArray(size: Int): Array<DarkStoreBanner?> {
            return arrayOfNulls(size)
        }
    }
}
