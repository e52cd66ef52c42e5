/*
 * Holds the list of form elements that Gson parses from the form_elements key, and carries that
 * list across Android parcels. The parcel constructor reads the list back with FormElement's class
 * loader, matching writeToParcel, which writes it with writeList.
 */
package com.global.foodpanda.android.data.models.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FormConfiguration implements Parcelable
{
	public static final Creator<FormConfiguration> CREATOR = new Creator<FormConfiguration>()
	{
		@Override
		@NonNull
		public FormConfiguration createFromParcel(@NonNull Parcel parcel)
		{
			return new FormConfiguration(parcel);
		}

		@Override
		@NonNull
		public FormConfiguration[] newArray(int size)
		{
			return new FormConfiguration[size];
		}
	};

	@SerializedName("form_elements")
	private ArrayList<FormElement> mFormElements;

	public FormConfiguration(@NonNull Parcel parcel)
	{
		// The class loader lets the list reader recreate the FormElement entries that were written
		// as Parcelable values.
		mFormElements = parcel.readArrayList(FormElement.class.getClassLoader());
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public ArrayList<FormElement> getFormElements()
	{
		return mFormElements;
	}

	public void setFormElements(ArrayList<FormElement> formElements)
	{
		mFormElements = formElements;
	}

	@Override
	public void writeToParcel(@NonNull Parcel parcel, int i)
	{
		parcel.writeList(mFormElements);
	}
}
