/*
 * Holds the provider list parsed by Gson from a "providers" key, and moves it between Android
 * components as a Parcelable. writeToParcel and Creator.createFromParcel must agree on one layout.
 * Each element is written by DPObject itself and read back through DPObject.CREATOR.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ProvidersList(
        @SerializedName("providers")
        var mobileProviders: ArrayList<DPObject>? = null
) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Layout: presence flag, then size, then each element. Two providers give 1, 2, provider, provider.
        // An empty list gives 1, 0.
        if (mobileProviders == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(mobileProviders!!.size)
            for (provider in mobileProviders!!) {
                provider.writeToParcel(out, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<ProvidersList> {
        override fun createFromParcel(parcel: Parcel): ProvidersList {
            val mobileProviders: ArrayList<DPObject>?
            if (parcel.readInt() == 0) {
                mobileProviders = null
            } else {
                val size = parcel.readInt()
                mobileProviders = ArrayList(size)
                for (i in 0 until size) {
                    // Elements are read in the order they were written, so each DPObject must
                    // consume exactly what its own writeToParcel wrote.
                    mobileProviders.add(DPObject.CREATOR.createFromParcel(parcel))
                }
            }
            return ProvidersList(mobileProviders)
        }

        override fun newArray(size: Int): Array<ProvidersList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
