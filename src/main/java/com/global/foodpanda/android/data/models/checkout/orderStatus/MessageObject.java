/*
 * Holds one order status message for display, with flags for whether it is a question and whether
 * to show the vendor phone, resource ids for its title text and icon, and a next-steps note. The
 * note starts empty and is filled only through setAdditionalStepsInfo. writeToParcel and the
 * Parcel constructor keep one field order so the object can be passed between Android components.
 */
package com.global.foodpanda.android.data.models.checkout.orderStatus;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.util.Calendar;

public class MessageObject implements Parcelable {

	public boolean mIsQuestion;
	public boolean mShouldDisplayPhoneNumber;
	public int titleTextResource;
	public int titleDrawableResource;
	public String messageText;
	public Calendar date;
	public String vendorPhoneNumber;
	private String mAdditionalStepsInfo;
	public MessageObject(boolean isQuestion, boolean shouldDisplayPhoneNumber, @StringRes int title, @DrawableRes int icon, String text, Calendar date, String vendorPhoneNumber) {
		mIsQuestion = isQuestion;
		mShouldDisplayPhoneNumber = shouldDisplayPhoneNumber;
		titleTextResource = title;
		titleDrawableResource = icon;
		messageText = text;
		this.date = date;
		this.vendorPhoneNumber = vendorPhoneNumber;
		mAdditionalStepsInfo = "";
	}

	@Override public void writeToParcel(@NonNull Parcel out, int flags) {
		// Booleans are stored as single bytes, 1 for true and 0 for false; the reader treats any
		// nonzero byte as true.
		out.writeByte((byte) (mIsQuestion ? 1 : 0));
		out.writeByte((byte) (mShouldDisplayPhoneNumber ? 1 : 0));
		out.writeInt(titleTextResource);
		out.writeInt(titleDrawableResource);
		out.writeString(messageText);
		// The Calendar goes through Java serialization, so the reader must cast it back to
		// Calendar.
		out.writeSerializable(date);
		out.writeString(vendorPhoneNumber);
		out.writeString(mAdditionalStepsInfo);
	}

	/**
	 * Mirrors writeToParcel field by field; adding a field means adding it at the same position in
	 * both.
	 */
	public MessageObject(@NonNull Parcel in) {
		mIsQuestion = in.readByte() != 0;
		mShouldDisplayPhoneNumber = in.readByte() != 0;
		titleTextResource = in.readInt();
		titleDrawableResource = in.readInt();
		messageText = in.readString();
		date = (Calendar) in.readSerializable();
		vendorPhoneNumber = in.readString();
		mAdditionalStepsInfo = in.readString();
	}

	public static final Creator<MessageObject> CREATOR = new Creator<MessageObject>() {
		@Override @NonNull
		public MessageObject createFromParcel(@NonNull Parcel in) {
			return new MessageObject(in);
		}

		@Override @NonNull
		public MessageObject[] newArray(int size) {
			return new MessageObject[size];
		}
	};

	public boolean isQuestion() {
		return mIsQuestion;
	}

	public void setAdditionalStepsInfo(String additionalStepsInfo) {
		mAdditionalStepsInfo = additionalStepsInfo;
	}

	@Override public int describeContents() {
		return 0;
	}

	public boolean displayPhoneNumber() {
		return mShouldDisplayPhoneNumber;
	}

	public String getNextSteps() {
		return mAdditionalStepsInfo;
	}
}
