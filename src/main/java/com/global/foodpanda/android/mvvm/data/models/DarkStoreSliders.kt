/*
 * Wraps a non-null list of product sliders in a Parcelable. No presence flag is written, only a
 * count followed by each slider, and Creator reads them back in that order.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable

data class DarkStoreSliders(
    val items: List<ProductSlider>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DarkStoreSliders> = Creator()
    }

    class Creator : Parcelable.Creator<DarkStoreSliders> {
        override fun createFromParcel(parcel: Parcel): DarkStoreSliders {
            // The count comes first because it sizes the list and drives the loop; an empty list
            // is written as 0 and reads back empty.
            val itemsCount = parcel.readInt()
            val items = ArrayList<ProductSlider>(itemsCount)
            repeat(itemsCount) {
                items.add(ProductSlider.CREATOR.createFromParcel(parcel))
            }
            return DarkStoreSliders(items)
        }

        override fun newArray(size: Int): Array<DarkStoreSliders?> =
            arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        val sliders = items
        out.writeInt(sliders.size)
        sliders.forEach { it.writeToParcel(out, flags) }
    }
}
