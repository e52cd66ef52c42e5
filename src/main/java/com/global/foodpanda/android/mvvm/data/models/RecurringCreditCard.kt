/*
 * Saved card model that Gson fills from JSON and that travels between Android components as a
 * Parcelable. Equality and hashing cover all seven fields, so two cards match only when every
 * field matches. writeToParcel writes id, brand, month, year, holder, CVC and number in that
 * order, and Creator reads them back in the same order through the constructor. NULL is a shared
 * default instance: id 0, both expiry values 0 and all strings null.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import org.json.JSONException
import org.json.JSONObject

import unnamed.ErrorLogger

class RecurringCreditCard(
        @SerializedName("id")
        var id: Long = 0,
        @SerializedName("brand")
        var brand: String? = null,
        @SerializedName("expiry_month")
        var cardExpiryMonth: Int = 0,
        @SerializedName("expiry_year")
        var cardExpiryYear: Int = 0,
        @SerializedName("holder_name")
        var holderName: String? = null,
        @SerializedName("cvc")
        var cVC: String? = null,
        @SerializedName("number")
        var endNumber: String? = null) : Parcelable {

    /**
     * Compares exact runtime classes, so an instance of a subclass is never equal to a
     * RecurringCreditCard.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || RecurringCreditCard::class.java != other.javaClass)
            return false
        val that = other as RecurringCreditCard

        return (id == that.id && cardExpiryMonth == that.cardExpiryMonth && cardExpiryYear == that.cardExpiryYear
                && brand == that.brand && holderName == that.holderName && cVC == that.cVC && endNumber == that.endNumber)
    }

    override fun hashCode(): Int {
        // Hashes the same fields that equals compares, so equal cards always produce the same
        // hash.
        return java.util.Objects.hash(id, brand, cardExpiryMonth, cardExpiryYear, holderName, cVC, endNumber)
    }

    override fun toString(): String {
        val json = JSONObject()
        try {
            json.put("cvc", cVC)
        } catch (e: JSONException) {
            ErrorLogger.log(e.message, e)
        }

        return json.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(brand)
        out.writeInt(cardExpiryMonth)
        out.writeInt(cardExpiryYear)
        out.writeString(holderName)
        out.writeString(cVC)
        out.writeString(endNumber)
    }

    class Creator : Parcelable.Creator<RecurringCreditCard> {
        override fun createFromParcel(parcel: Parcel): RecurringCreditCard {
            // Constructor arguments are evaluated left to right, so the reads follow the write
            // order. Putting two reads of the same type in a different order would silently swap
            // fields, for example month and year.
            return RecurringCreditCard(parcel.readLong(), parcel.readString(), parcel.readInt(),
                    parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<RecurringCreditCard?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        val NULL = RecurringCreditCard()
        @JvmField
        val CREATOR = Creator()
    }

}
