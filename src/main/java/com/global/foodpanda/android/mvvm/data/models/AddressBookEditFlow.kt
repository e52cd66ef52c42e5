/*
 * Address-book edit flow that sends its nullable Address through a Parcel.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable
import com.global.foodpanda.android.data.models.Address

data class AddressBookEditFlow(val address: Address?) : AddressFlow() {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AddressBookEditFlow> {
            override fun createFromParcel(parcel: Parcel): AddressBookEditFlow =
                AddressBookEditFlow(
                    parcel.readParcelable(AddressBookEditFlow::class.java.classLoader)
                )

            override fun newArray(size: Int): Array<AddressBookEditFlow?> =
                arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The caller's flags are passed on to the nested Address.
        parcel.writeParcelable(address, flags)
    }
}
