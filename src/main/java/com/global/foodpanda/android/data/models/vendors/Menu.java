/*
 * Describes one vendor menu with its name, description, opening and closing times and categories
 * of products, filled by Gson and parceled. Times travel through a Parcel as epoch milliseconds in
 * a string: formatTime produces it and parseTime turns it back. isOpenNow compares only the hour
 * and minute of those times with the current time in a given zone.
 */
package com.global.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import unnamed.Identifiable;

public class Menu implements Parcelable, Identifiable {
    @SerializedName("id")
    public int mId;

    @SerializedName("name")
    public String mName;

    @SerializedName("description")
    public String mDescription;

    @SerializedName("opening_time")
    @Nullable
    public Date mStartHour;

    @SerializedName("closing_time")
    @Nullable
    public Date mEndHour;

    @SerializedName("menu_categories")
    public ArrayList<MenuCategory> mMenuCategories = new ArrayList<>();

    /**
     * Turns a string of epoch milliseconds back into a Date. Null stays null, and non-numeric text
     * throws NumberFormatException from Long.parseLong.
     */
    @Nullable
    public final Date parseTime(@Nullable String time) {
        if (time == null) return null;

        long timeLong = Long.parseLong(time);
        return new Date(timeLong);
    }

    /**
     * Inverse of parseTime: a Date becomes its millisecond count as text, for example 3600000 for
     * one hour past the epoch; null is written as a null string.
     */
    @Nullable
    public final String formatTime(@Nullable Date date) {
        if (date == null) return null;
        return String.valueOf(date.getTime());
    }

    public ArrayList<MenuCategory> getMenuCategories() {
        return mMenuCategories;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns false when either time is missing.
     */
    public boolean isOpenNow(String timeZoneId) {
        if (mStartHour == null || mEndHour == null) return false;

        // (startDate >= endDate) => timespan is overnight.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(mStartHour);
        Calendar startHour = Calendar.getInstance();
        startHour.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        // Moves the opening hour and minute onto a fixed date in the target zone so that only the
        // time of day is compared.
        startHour.set(1970, 1, 1, startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE), 0);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(mEndHour);
        Calendar endHour = Calendar.getInstance();
        endHour.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        endHour.set(1970, 1, 1, endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE), 0);

        // Equal start and end times also count as overnight.
        boolean isOvernight = !startHour.before(endHour);

        Calendar now = Calendar.getInstance();
        now.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        // The current hour and minute are read in the target zone and put on the same fixed date
        // as the bounds.
        now.set(1970, 1, 1, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), 0);
        // Overnight example: 22:00 to 02:00 is open at 23:30 (after start) or at 01:00 (before
        // end), but closed at 12:00. Same-day example: 10:00 to 22:00 is open at 15:00 and closed
        // at 09:00.
        if (isOvernight) {
            return now.after(startHour) || now.before(endHour);
        } else {
            return now.after(startHour) && now.before(endHour);
        }
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String toString() {
        return mName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeString(formatTime(mStartHour));
        dest.writeString(formatTime(mEndHour));
        // Categories go through writeList; the constructor reads them back with readArrayList
        // using MenuCategory's class loader.
        dest.writeList(mMenuCategories);
    }

    public Menu(@NonNull Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mDescription = in.readString();
        mStartHour = parseTime(in.readString());
        mEndHour = parseTime(in.readString());
        mMenuCategories = in.readArrayList(MenuCategory.class.getClassLoader());
    }

    public Menu() {
    }

    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @NonNull
        @Override
        public Menu createFromParcel(@NonNull Parcel source) {
            return new Menu(source);
        }

        @NonNull
        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };
}
