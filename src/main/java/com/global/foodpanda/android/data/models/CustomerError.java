/*
 * Carries one server-side validation error: a field name and its violation messages. Gson maps the
 * JSON keys to the fields. The messages can be joined into one display string, and the object
 * passes through a `Parcel`.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CustomerError implements Parcelable {

    @SerializedName("violation_messages")
    public ArrayList<String> mViolationMessagess;
    @SerializedName("field_name")
    public String mFieldName;

    public CustomerError(@NonNull Parcel in) {
        mFieldName = in.readString();

        // Read after the field name, matching the write order.
        mViolationMessagess = in.readArrayList(String.class.getClassLoader());
    }

    public static final Creator<CustomerError> CREATOR = new Creator<CustomerError>() {
        @NonNull @Override public CustomerError createFromParcel(@NonNull Parcel source) {
            return new CustomerError(source);
        }

        @NonNull @Override public CustomerError[] newArray(int size) {
            return new CustomerError[size];
        }
    };

    @NonNull public String getErrorMessage() {
        // Joins the messages with a newline between them and none at the end. For example,
        // ["a","b"] gives "a\nb". A null or empty list gives an empty string.
        String msg = "";

        if (mViolationMessagess != null) {
            int i = 0;
            for (String entry : mViolationMessagess) {
                if (i > 0) {
                    msg += "\n";
                }
                msg += entry;
                i++;
            }
        }

        return msg;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(mFieldName);
        dest.writeList(mViolationMessagess);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFieldName() {
        return mFieldName;
    }

    public ArrayList<String> getViolationMessagess() {
        return mViolationMessagess;
    }

    public void setFieldName(String fieldName) {
        this.mFieldName = fieldName;
    }

    public void setViolationMessagess(
            ArrayList<String> violationMessagess) {
        this.mViolationMessagess = violationMessagess;
    }
}
