/*
 * Address-book create flow that carries one editing flag through a Parcel.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable

data class AddressBookCreateFlow(var isEditing: Boolean = false) : AddressFlow() {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AddressBookCreateFlow> {
            override fun createFromParcel(parcel: Parcel): AddressBookCreateFlow =
                AddressBookCreateFlow(
                    parcel.readInt() != 0
                )

            override fun newArray(size: Int): Array<AddressBookCreateFlow?> =
                arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written as 1 or 0; on reading, any nonzero int becomes true.
        parcel.writeInt(if (isEditing) 1 else 0)
    }
}
