/*
 * Holds an error payload whose fields Gson fills by their JSON names, and lets it pass between
 * Android components as a Parcelable. writeToParcel and the companion CREATOR must mirror each
 * other exactly. Both handle three strings, then a presence flag, then the item count and each
 * item, in that order.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable
import com.global.foodpanda.android.data.models.CustomerError
import com.google.gson.annotations.SerializedName

data class Data(@SerializedName("exception_type")
         var exceptionTYpe: String = "",

         @SerializedName("message")
         var message: String = "",

         @SerializedName("developer_message")
         var developerMessage: String = "",

         @SerializedName("items")
         var items: ArrayList<CustomerError>?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(exceptionTYpe)
        out.writeString(message)
        out.writeString(developerMessage)

        // A leading 0 or 1 records whether items is null. An empty list is written as flag 1 and
        // size 0, so it comes back empty rather than null.
        if (items == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(items!!.size)
            for (item in items!!) {
                out.writeParcelable(item,flags)
            }
        }
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
            override fun createFromParcel(`in`: Parcel): Data {
                val exceptionType = `in`.readString()!!
                val message = `in`.readString()!!
                val developerMessage = `in`.readString()!!
                var items: ArrayList<CustomerError>? = null
                // Reads the flag written before the list. A 0 leaves items null, matching a null
                // list on the writing side.
                if(`in`.readInt() != 0){
                    val itemSize = `in`.readInt()
                    items = ArrayList(itemSize)
                    for(i in 0 until itemSize){
                        // Each entry is read with this class's loader, so it must be able to load
                        // the CustomerError class written by writeParcelable.
                        items.add(`in`.readParcelable(Data::class.java.classLoader))
                    }
                }

                return Data(exceptionType,message,developerMessage, items)
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }
}
