/*
 * Error body from the API, holding a status code string and an optional Data payload, and
 * Parcelable so it can be passed between components. The parcel holds the status code, then a 0 or
 * 1 flag that tells whether a Data object follows.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ResponseError(
        @SerializedName("status_code")
        var statusCode: String = "",
        @SerializedName("data")
        var data: Data?
) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(statusCode)
        // Without the flag, a reader could not tell a missing Data object from the next value in
        // the parcel.
        if (data == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            data!!.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<ResponseError> {
        override fun createFromParcel(parcel: Parcel): ResponseError {
            // Arguments are evaluated left to right, so the status string is read before the flag.
            // A flag of 1 hands the rest of the parcel to Data.CREATOR.
            return ResponseError(parcel.readString(),
                    (if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel)))
        }

        override fun newArray(size: Int): Array<ResponseError?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
