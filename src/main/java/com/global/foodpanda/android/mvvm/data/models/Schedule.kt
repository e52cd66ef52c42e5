/*
 * Parcelable opening-hours entry filled by Gson, holding a weekday, an opening type and opening
 * and closing time strings. The parcel constructor and writeToParcel move id, weekday, type,
 * opening and closing time in one fixed order, and CREATOR rebuilds instances through that
 * constructor. Timestamps come from joining the weekday's date string, a space and a time string,
 * then passing the result to the aliased parse helper.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import unnamed.VendorScheduleHelper.getWeekDayDate as weekdayToDate
import unnamed.VendorScheduleHelper.parseDateTimeToMillis as toTimestamp

class Schedule() : Parcelable {
    @field:SerializedName("opening_type")
    var type: String? = ""

    @field:SerializedName("opening_time")
    var openingTime: String = ""

    @SerializedName("closing_time")
    var closingTime: String = ""

    @field:SerializedName("weekday")
    var weekday: Int = 0

    @SerializedName("id")
    var id: Int = 0

    /**
     * Reads must follow writeToParcel's order exactly; swapping two reads of the same type would
     * put values into the wrong properties without any error.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        weekday = parcel.readInt()
        type = parcel.readString()
        // Null strings from the parcel fall back to empty text here, but type keeps a null.
        openingTime = parcel.readString() ?: ""
        closingTime = parcel.readString() ?: ""
    }

    /**
     * Leaves id at 0 and type as an empty string.
     */
    constructor(weekDay: Int, openingTime: String, closingTime: String) : this() {
        weekday = weekDay
        this.openingTime = openingTime
        this.closingTime = closingTime
    }

    constructor(openingTime: String) : this() {
        this.openingTime = openingTime
    }

    constructor(openingTime: String, closingTime: String) : this() {
        this.openingTime = openingTime
        this.closingTime = closingTime
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(weekday)
        parcel.writeString(type)
        parcel.writeString(openingTime)
        parcel.writeString(closingTime)
    }

    override fun describeContents(): Int {
        return 0
    }


    override fun toString(): String {
        return "\nWeek Day is $weekday," +
            "\n opening time is $openingTime," +
            "\n closing time is $closingTime"
    }

    fun getFinalTimeStamp():Long{
        // Uses the same weekday date as getStartTimeStamp and differs only in using closingTime.
        return toTimestamp(weekdayToDate(weekday)+" "+closingTime)
    }

    fun getStartTimeStamp():Long{
        return toTimestamp(weekdayToDate(weekday)+" "+openingTime)
    }

    /**
     * Naming the companion CREATOR lets the Android framework find the static creator field that
     * Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<Schedule> {
        override fun createFromParcel(parcel: Parcel): Schedule {
            return Schedule(parcel)
        }

        override fun newArray(size: Int): Array<Schedule?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The same date prefix that both timestamp methods put before their time.
     */
    fun date(): String {
        return weekdayToDate(weekday)
    }
}
