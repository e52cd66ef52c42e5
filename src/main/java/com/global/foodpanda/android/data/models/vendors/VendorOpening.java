/*
 * Holds one day's opening entries, a day string and a list of time strings, read from JSON and
 * passed as a Parcelable. The day is written before the time list, and the Parcel constructor
 * reads them back in that order.
 */
package com.global.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VendorOpening implements Parcelable {
    public static final Creator<VendorOpening> CREATOR = new Creator<VendorOpening>() {
        @NonNull
        @Override
        public VendorOpening createFromParcel(@NonNull Parcel src) {
            return new VendorOpening(src);
        }

        @NonNull
        @Override
        public VendorOpening[] newArray(int size) {
            return new VendorOpening[size];
        }
    };
    @SerializedName("day")
    @Nullable
    public final String day;
    @SerializedName("time")
    public final ArrayList<String> time;

    public VendorOpening() {
        day = null;
        time = new ArrayList<>();
    }

    @Nullable
    public String getDay() {
        return day;
    }

    @NonNull
    public String getTimeText() {
        String openings = "";
        // Each entry is followed by a newline: ["10:00-14:00", "17:00-22:00"] gives
        // "10:00-14:00\n17:00-22:00\n", and a null or empty list gives "".
        if (time != null) {
            for (String opening : time) {
                openings += opening + "\n";
            }
        }

        return openings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(day);
        dest.writeStringList(time);
    }

    public VendorOpening(@NonNull Parcel src) {
        day = src.readString();
        time = src.createStringArrayList();
    }
}
