package com.global.foodpanda.android.data.models.checkout.orderStatus;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Server date paired with a time-zone id. timezoneType is kept in the parcel, but both
 * constructors here set it to 0.
 */
public class OrderStatusDate implements Parcelable {
	@SerializedName("date")
	@Nullable
	public final Date date;
	@SerializedName("timezone_type")
	public final int timezoneType;
	@SerializedName("timezone")
	public final String timezone;

	/**
	 * Gson uses this constructor, so a missing key leaves date and timezone null.
	 */
	public OrderStatusDate() {
		this(null, null);
	}

	public Date getDate() {
		return date;
	}

	/**
	 * An unrecognised zone id resolves to GMT in TimeZone.getTimeZone.
	 */
	public Calendar getAsCalendar() {
		// when fixing the time because of timezone inconsistencies we'll need dates set
		// to different timezones
		// in order to convert between them

		// timezone as returned in the response from the date
		// example: Australia/Sydney
		TimeZone tzInput = TimeZone.getTimeZone(timezone);

		// default timezone of the current device
		Calendar cal = Calendar.getInstance();

		// check if we have a valid date
		if (date != null) {
			cal.setTime(date);

			long givenDateTimeMillis = date.getTime();

			//we need to get the offset(in ms) for both timezones from the same point in time (the same date)
			//to make sure we take into account the daylight savings times
			int inputTimeZoneOffsetCompensated = tzInput.getOffset(givenDateTimeMillis);
			// Example: device at UTC+2 and input zone at UTC+10 give instant + 2h - 10h, a shift
			// of 8 hours earlier.
			int deviceTimeZoneOffsetCompensated = cal.getTimeZone().getOffset(givenDateTimeMillis);

			//first we apply the timezone offset of the current device
			long tmpGivenDateTimeMillis = givenDateTimeMillis + deviceTimeZoneOffsetCompensated;
			//we now have the date in the date time included in the serialized object but in the current device's timezone,
			//this is the time that will be displayed to the user according to his phone's settings

			//next we need to offset/shift the date time according to the difference in timezone settings
			//between "date.timezone" and the current device settings
			long finalDateTimeMillis = tmpGivenDateTimeMillis - inputTimeZoneOffsetCompensated;

			//finally we calculate the date in the current device's timezone and with the appropriate offset
			//when displaying it the user will see the date time shifted to the current device's settings
			cal.setTimeInMillis(finalDateTimeMillis);
		}

		// With a null date this is simply the current time in the device zone.
		return cal;
	}

	public OrderStatusDate(Date date, String timezone) {
		this.date = date;
		this.timezone = timezone;
		this.timezoneType = 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(@NonNull Parcel dest, int flags) {
		// -1 marks a null date, and the Parcel constructor maps it back.
		dest.writeLong(date != null ? date.getTime() : -1);
		dest.writeInt(this.timezoneType);
		dest.writeString(this.timezone);
	}

	public OrderStatusDate(@NonNull Parcel in) {
		long tmpDate = in.readLong();
		this.date = tmpDate == -1 ? null : new Date(tmpDate);
		this.timezoneType = in.readInt();
		this.timezone = in.readString();
	}

	public static final Creator<OrderStatusDate> CREATOR = new Creator<OrderStatusDate>() {
		@Override
		@NonNull
		public OrderStatusDate createFromParcel(@NonNull Parcel source) {
			return new OrderStatusDate(source);
		}

		@Override
		@NonNull
		public OrderStatusDate[] newArray(int size) {
			return new OrderStatusDate[size];
		}
	};
}
