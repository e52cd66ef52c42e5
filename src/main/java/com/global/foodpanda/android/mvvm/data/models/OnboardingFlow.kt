/*
 * Parcels the single OnboardingFlow object as one int, and unparceling returns that same object,
 * so identity comparisons keep working.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable

object OnboardingFlow : AddressFlow() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<OnboardingFlow> = object : Parcelable.Creator<OnboardingFlow> {
        override fun createFromParcel(source: Parcel): OnboardingFlow {
            // The int is read only to consume what writeToParcel wrote.
            source.readInt()

            return OnboardingFlow
        }

        override fun newArray(size: Int): Array<out OnboardingFlow?> {
            return arrayOfNulls(size)
        }
    }
}
