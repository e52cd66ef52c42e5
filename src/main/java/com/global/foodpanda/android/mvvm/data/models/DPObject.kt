/*
 * Nullable key/value pair that Gson reads from JSON and that can be passed between Android
 * components as a Parcelable.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DPObject(
    @SerializedName("key") var key: String? = null,
    @SerializedName("value") var value: String? = null
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the key and then the value, and createFromParcel reads them back in the same order,
     * so both methods must change together; a null string comes back as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(value)
    }
    companion object CREATOR : Parcelable.Creator<DPObject> {
        override fun createFromParcel(parcel: Parcel): DPObject {
            return DPObject(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DPObject?> {
            return arrayOfNulls(size)
        }
    }
}
