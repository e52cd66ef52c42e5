/*
 * Holds a non-null list of ProductSlider items and parcels it as a count followed by each slider,
 * handing every element to ProductSlider's writeToParcel and CREATOR.
 */
package com.global.foodpanda.android.mvvm.data.models.darkstores

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class DarkStoreSliders(
    val items: List<ProductSlider>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DarkStoreSliders> = object : Parcelable.Creator<DarkStoreSliders> {
            override fun createFromParcel(parcel: Parcel) = DarkStoreSliders(
                ArrayList<ProductSlider>().also {
                    val size = parcel.readInt()
                    for (i in 0 until size)
                        it.add(ProductSlider.CREATOR.createFromParcel(parcel))
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<DarkStoreSliders>(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(items.size)

            items.forEach { item ->
                item.writeToParcel(this, flags)
            }
        }
    }

    override fun describeContents() = 0
}
