/*
 * Singleton address flow that can be parceled. It writes one placeholder int, and the creator
 * returns the same object, so no state crosses the parcel.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable

object BottomSheetFlow : AddressFlow() {
    @JvmField
    val CREATOR: Parcelable.Creator<BottomSheetFlow> = Creator()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<BottomSheetFlow> {
        override fun createFromParcel(parcel: Parcel): BottomSheetFlow {
            // Consumes the int that writeToParcel wrote so the parcel's read position stays
            // aligned.
            parcel.readInt()
            return BottomSheetFlow
        }

        override fun newArray(size: Int): Array<BottomSheetFlow?> {
            return arrayOfNulls(size)
        }
    }
}
