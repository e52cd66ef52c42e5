/*
 * Describes one configurable form field: name, label, validation, keyboard type, default value,
 * picker type, and the required and disabled flags. Gson fills it from the serialized names, or it
 * is rebuilt from a parcel. writeToParcel and the parcel constructor use the same field order and
 * store both booleans as one byte each. getElementForType searches the customer address form of
 * the app-wide API configuration by picker type, and compareTo orders required elements before
 * optional ones.
 */
package com.global.foodpanda.android.data.models.configuration;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class FormElement implements Parcelable, Comparable<FormElement>
{
	public static final Creator<FormElement> CREATOR = new Creator<FormElement>()
	{
		@Override
		@NonNull
		public FormElement createFromParcel(@NonNull Parcel parcel)
		{
			return new FormElement(parcel);
		}

		@Override
		@NonNull
		public FormElement[] newArray(int size)
		{
			return new FormElement[size];
		}
	};

	public static final String FIELD_NAME_CITY = "city";
	public static final String FIELD_NAME_AREAS = "area";
	public static final String FIELD_NAME_STREET_NAME = "address";
	public static final String FIELD_NAME_DISTRICT = "district";
	public static final String[] PICKER_FIELDS = new String[]{FIELD_NAME_CITY, FIELD_NAME_AREAS, FIELD_NAME_STREET_NAME, FIELD_NAME_DISTRICT};

	@SerializedName("field_name")
	private String mFieldName;

	@SerializedName("is_required")
	private boolean mIsRequired;

	@SerializedName("label")
	private String mLabel;

	@SerializedName("validation")
	private String mValidation;

	@SerializedName("keyboard_type")
	private String mKeybordType;

	@SerializedName("default_value")
	private String mDefaultValue;

	@SerializedName("picker_type")
	private String mPickerType;

	@SerializedName("disabled")
	private boolean mDisabled;

	/**
	 * Builds an element in code rather than from JSON. Field name and default value stay null
	 * until their setters run, and picker type and disabled, which have no setters, stay null and
	 * false.
	 */
	public FormElement(String label, String validation, String keyboardType)
	{
		mLabel = label;
		mValidation = validation;
		mKeybordType = keyboardType;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so changing either side alone
	 * shifts every later field.
	 */
	public FormElement(@NonNull Parcel parcel)
	{
		mFieldName = parcel.readString();
		mLabel = parcel.readString();
		mValidation = parcel.readString();
		mKeybordType = parcel.readString();
		mIsRequired = parcel.readByte() == 1;
		mDefaultValue = parcel.readString();
		mPickerType = parcel.readString();
		mDisabled = parcel.readByte() == 1;
	}

	@Nullable
	public static FormElement getElementForType(String pickerType)
	{
		// The loop does not stop at a match, so when several elements share a picker type the last
		// one wins. The result is null when the configuration, its element list or a match is
		// missing.
		FormElement matchingElement = null;
		FormConfiguration conf = ApiConfigurationViewModel.Companion.getApiConfiguration().getCustomerAddressConfiguration();
		if (conf != null && conf.getFormElements() != null)
		{
			for (FormElement elem : conf.getFormElements())
			{
				if (TextUtils.equals(pickerType, elem.getPickerType()))
					matchingElement = elem;
			}
		}
		return matchingElement;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getDefaultValue()
	{
		return mDefaultValue;
	}

	public String getFieldName()
	{
		return mFieldName;
	}

	public boolean getIsRequired()
	{
		return mIsRequired;
	}

	public String getKeybordType()
	{
		return mKeybordType;
	}

	@NonNull
	public String getLabel()
	{
		// Uppercases the stored label on each call, so setLabel keeps the original text. The label
		// must be non-null here.
		return mLabel.toUpperCase(new Locale("en_US"));
	}

	public String getPickerType()
	{
		return mPickerType;
	}

	public String getValidation()
	{
		return mValidation;
	}

	public boolean isDisabled()
	{
		return mDisabled;
	}

	public void setDefaultValue(String defaultValue)
	{
		mDefaultValue = defaultValue;
	}

	public void setFieldName(String fieldName)
	{
		mFieldName = fieldName;
	}

	public void setIsRequired(boolean isRequired)
	{
		mIsRequired = isRequired;
	}

	public void setKeybordType(String keybordType)
	{
		mKeybordType = keybordType;
	}

	public void setLabel(String label)
	{
		mLabel = label;
	}

	public void setValidation(String validation)
	{
		mValidation = validation;
	}

	@Override
	public void writeToParcel(@NonNull Parcel dest, int flags)
	{
		dest.writeString(mFieldName);
		dest.writeString(mLabel);
		dest.writeString(mValidation);
		dest.writeString(mKeybordType);
		dest.writeByte((byte) (mIsRequired ? 1 : 0));
		dest.writeString(mDefaultValue);
		dest.writeString(mPickerType);
		dest.writeByte((byte) (mDisabled ? 1 : 0));
	}

	@Override
	public int compareTo(@NonNull FormElement formElement)
	{
		boolean receivedIsRequired = formElement.mIsRequired;
		int result = 0;

		if(receivedIsRequired != mIsRequired)
		{
			// Only the required flag counts. If the other element is required and this one is not,
			// the result is 1, which places this one after it, so sorting puts required elements
			// first. Elements with equal flags compare as 0.
			result = receivedIsRequired ? 1 : -1;
		}

		return result;
	}
}
