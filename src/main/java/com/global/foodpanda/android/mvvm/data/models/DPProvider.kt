/*
 * Non-null provider key/value pair that Gson reads from JSON, exposed as providerKey and
 * providerValue, and that can be passed between Android components as a Parcelable.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DPProvider(
        @SerializedName("key") val providerKey: String,
        @SerializedName("value") val providerValue: String): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order, key then value, must match the order in which createFromParcel reads
         * the two strings back.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(providerKey)
            out.writeString(providerValue)
        }
        companion object CREATOR : Parcelable.Creator<DPProvider> {
            /**
             * The !! checks throw a NullPointerException if either string read back is null,
             * because the constructor takes only non-null values.
             */
            override fun createFromParcel(parcel: Parcel): DPProvider {
                return DPProvider(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<DPProvider?> {
                return arrayOfNulls(size)
            }
        }
    }
