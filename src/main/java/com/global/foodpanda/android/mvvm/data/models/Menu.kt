/*
 * Holds a menu parsed by Gson from JSON, carries it between Android components as a Parcelable,
 * and decides whether it is open at the current time in a given timezone. Opening and closing
 * hours are strings turned into Date values by VendorScheduleHelper. Only the hour and minute of
 * those dates are kept and placed on one fixed day, so the check compares times of day only. The
 * parcel constructor and writeToParcel must handle the fields in the same order, and the CREATOR
 * builds instances from a parcel through that constructor.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import unnamed.VendorScheduleHelper

class Menu : Parcelable, ListElement {
    /**
     * Id.
     */
    @SerializedName("id")
    override var id: Int = 0

    /**
     * Start hour.
     */
    @SerializedName("opening_time")
    var startHour: String? = "00:00"

    /**
     * End hour.
     */
    @SerializedName("closing_time")
    var endHour: String? = "00:00"

    /**
     * Menu categories of current menu.
     */
    @SerializedName("menu_categories")
    var menuCategories: ArrayList<MenuCategory> = ArrayList()

    /**
     * Read from JSON and parceled, but isOpen does not use it; it computes availability from the
     * hours on its own.
     */
    @SerializedName("is_available_now")
    var isAvailableNow = true

    @SerializedName("cms_image_path")
    var imageUrl: String? = ""

    /**
     * Name.
     */
    @SerializedName("name")
    var name: String? = null

    /**
     * Description.
     */
    @SerializedName("description")
    var description: String? = null

    constructor()

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
     * mirrored on the other.
     */
    constructor(parcel: Parcel) {
        this.id = parcel.readInt()
        this.name = parcel.readString()
        this.description = parcel.readString()
        this.startHour = parcel.readString()
        this.endHour = parcel.readString()
        this.menuCategories = parcel.readArrayList(MenuCategory::class.java.classLoader) as ArrayList<MenuCategory>
        // The boolean travels as a single byte, where any non-zero value means true.
        this.isAvailableNow = parcel.readByte() != 0.toByte()
        this.imageUrl = parcel.readString()
    }

    /**
     * Checks whether this menu is currently open.
     *
     * @return true if open.
     */
    @Throws(ParseException::class)
    fun isOpen(timezone: String?): Boolean {
        // A null hour skips parsing, and then the menu counts as closed; a ParseException raised
        // here propagates out of this method, as its annotation declares.
        val start: Date? = if (startHour != null) with(VendorScheduleHelper) { startHour!!.parseTime() } else null
        val end: Date? = if (endHour != null) with(VendorScheduleHelper) { endHour!!.parseTime() } else null
        val open: Boolean
        if (start != null && end != null) {
            val opening = Calendar.getInstance()
            opening.time = start

            // The hour and minute from the parsed time are set on 1 February 1970 in the given
            // timezone, so that start, end and now differ only in time of day.
            val calendarStart = Calendar.getInstance()
            calendarStart.timeZone = TimeZone.getTimeZone(timezone)
            calendarStart.set(
                1970, Calendar.FEBRUARY, 1, opening.get(Calendar.HOUR_OF_DAY),
                opening.get(Calendar.MINUTE), 0
            )

            val closing = Calendar.getInstance()
            closing.time = end

            val calendarEnd = Calendar.getInstance()
            calendarEnd.timeZone = TimeZone.getTimeZone(timezone)
            calendarEnd.set(
                1970, Calendar.FEBRUARY, 1, closing.get(Calendar.HOUR_OF_DAY),
                closing.get(Calendar.MINUTE), 0
            )

            // A start that is not before the end, such as 22:00 to 02:00, is treated as an
            // overnight window, and equal hours also count as one.
            val crossesMidnight = !calendarStart.before(calendarEnd)
            val current = Calendar.getInstance()
            current.timeZone = TimeZone.getTimeZone(timezone)
            // The current hour and minute are read in the given timezone and then moved onto the
            // same fixed day.
            current.set(
                1970, Calendar.FEBRUARY, 1, current.get(Calendar.HOUR_OF_DAY), current.get(
                    Calendar.MINUTE
                ), 0
            )
            // For 22:00 to 02:00, a time of 23:30 is after the start and 01:00 is before the end,
            // so both count as open, while 12:00 counts as closed. Both comparisons are strict, so
            // the boundary minutes count as closed.
            if (crossesMidnight) {
                open = current.after(calendarStart) || current.before(calendarEnd)
            } else {
                // For 09:00 to 17:00, now must fall strictly between the two times.
                open = current.after(calendarStart) && current.before(calendarEnd)
            }
        } else {
            open = false
        }
        return open
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeString(this.name)
        dest.writeString(this.description)
        dest.writeString(this.startHour)
        dest.writeString(this.endHour)
        dest.writeList(this.menuCategories)
        dest.writeByte((if (this.isAvailableNow) 1 else 0).toByte())
        dest.writeString(this.imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // Returns an empty string when the name is null.
        return this.name?:""
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Menu> = object : Parcelable.Creator<Menu> {
            override fun createFromParcel(source: Parcel): Menu {
                return Menu(source)
            }

            override fun newArray(size: Int): Array<Menu?> {
                return arrayOfNulls(size)
            }
        }
    }
}
