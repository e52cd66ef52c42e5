/*
 * Carries a mobile number and whether it has been confirmed. Gson fills both from mobile_number
 * and mobile_confirmed, the setters let callers update either field after parsing, and the object
 * travels between components as a Parcelable.
 */
package com.global.foodpanda.android.data.models.smsVerification;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class Verification implements Parcelable
{
	public static final Creator<Verification> CREATOR = new Creator<Verification>()
	{
		@Override
		@NonNull
		public Verification createFromParcel(@NonNull Parcel parcel)
		{
			return new Verification(parcel);
		}

		@Override
		@NonNull
		public Verification[] newArray(int size)
		{
			return new Verification[size];
		}
	};

	@SerializedName("mobile_number")
	private String mMobileNumber;

	@SerializedName("mobile_confirmed")
	private boolean mMobileConfirmed;

	public Verification(@NonNull Parcel parcel)
	{
		mMobileNumber = parcel.readString();
		// The confirmed flag travels as a single byte, 1 for true and 0 for false, and is read in
		// the order writeToParcel writes it. Any byte other than 1 reads as false.
		mMobileConfirmed = parcel.readByte() == 1;
	}

	@Override
	public void writeToParcel(@NonNull Parcel parcel, int i)
	{
		parcel.writeString(mMobileNumber);
		parcel.writeByte((byte) (mMobileConfirmed ? 1 : 0));
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getMobileNumber()
	{
		return mMobileNumber;
	}

	public boolean isMobileConfirmed()
	{
		return mMobileConfirmed;
	}

	public void setMobileConfirmed(boolean mobileConfirmed)
	{
		mMobileConfirmed = mobileConfirmed;
	}

	public void setMobileNumber(String mobileNumber)
	{
		mMobileNumber = mobileNumber;
	}
}
