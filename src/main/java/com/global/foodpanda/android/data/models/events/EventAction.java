/*
 * Represents one action attached to an event, with a type string and a message. Gson reads it from
 * the type and message keys, and it is passed between components as a Parcelable. The parcel
 * constructor reads the two strings in the order writeToParcel writes them.
 */
package com.global.foodpanda.android.data.models.events;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class EventAction implements Parcelable {

    public static final String TYPE_MESSAGE = "message";

    public static final Parcelable.Creator<EventAction> CREATOR =
            new Parcelable.Creator<EventAction>() {
                @NonNull
                @Override
                public EventAction createFromParcel(@NonNull Parcel parcel) {
                    return new EventAction(parcel);
                }

                @NonNull
                @Override
                public EventAction[] newArray(int size) {
                    return new EventAction[size];
                }
            };

    @SerializedName("type")
    private String mType;

    @SerializedName("message")
    private String mMessage;

    public EventAction(@NonNull Parcel parcel) {
        this.mType = parcel.readString();
        this.mMessage = parcel.readString();
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(mType);
        parcel.writeString(mMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getType() {
        return mType;
    }

    public boolean isMessage() {
        // TextUtils.equals treats a single null as unequal, so a missing type gives false rather
        // than an exception.
        return TextUtils.equals(TYPE_MESSAGE, mType);
    }
}
