/*
 * Wraps a Gson-mapped list of phone number strings, can be sent through a Parcel, and can convert
 * the numbers into DPObject entries. The parcel holds only that string list.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MobileNumbersList(
    @SerializedName("mobiles")
    var phoneNumbersList: ArrayList<String>? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds a new list on each access, using each number as both key and value; a null source
     * list gives an empty list.
     */
    val phoneNumbersListDPObject: ArrayList<DPObject>
        get() {
            val dpObjects = ArrayList<DPObject>()
            if (phoneNumbersList != null) {
                for (mobileNumber in phoneNumbersList!!) {
                    val dpObj = DPObject()
                    dpObj.key = mobileNumber
                    dpObj.value = mobileNumber
                    dpObjects.add(dpObj)
                }
            }
            return dpObjects
        }

    /**
     * True only for a present but empty list; a null list returns false.
     */
    fun isListEmpty(): Boolean {
        return phoneNumbersList != null && phoneNumbersList!!.isEmpty()
    }

    /**
     * Android's writeStringList and createStringArrayList keep a null list as null, and the
     * Creator reads it back with the latter.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(phoneNumbersList)
    }

    class Creator : Parcelable.Creator<MobileNumbersList> {
        override fun createFromParcel(parcel: Parcel): MobileNumbersList {
            return MobileNumbersList(parcel.createStringArrayList())
        }

        override fun newArray(i: Int): Array<MobileNumbersList?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MobileNumbersList> = Creator()
    }
}
