/*
 * Immutable error or success message state for display: a message, a success flag and a background
 * resource id. It is parcelled with the flag stored as an int.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ErrorHandlerState implements Parcelable {

    public final String customMessage;
    public final boolean isMessageSuccess;
    /**
     * Passed in first by the constructor but written last to the parcel. The parcel order is
     * message, flag, resource.
     */
    public final int errorBkgResource;

    public ErrorHandlerState(int errorBkgResource, String customMessage, boolean isSuccess) {
        this.errorBkgResource = errorBkgResource;
        this.customMessage = customMessage;
        this.isMessageSuccess = isSuccess;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.customMessage);
        // `Parcel` has no plain boolean writer here, so the flag is stored as 1 or 0 and read back
        // by comparing with 1.
        dest.writeInt(this.isMessageSuccess ? 1 : 0);
        dest.writeInt(this.errorBkgResource);
    }

    private ErrorHandlerState(@NonNull Parcel in) {
        this.customMessage = in.readString();
        this.isMessageSuccess = in.readInt() == 1;
        this.errorBkgResource = in.readInt();
    }

    public static final Creator<ErrorHandlerState> CREATOR = new Creator<ErrorHandlerState>() {
        @NonNull @Override public ErrorHandlerState createFromParcel(@NonNull Parcel source) {
            return new ErrorHandlerState(source);
        }

        @NonNull @Override public ErrorHandlerState[] newArray(int size) {
            return new ErrorHandlerState[size];
        }
    };
}
