/*
 * Represents a voucher delivered by push as a JSON string. createFromString parses it with Gson,
 * getAsString writes it back, and the same object can travel between components as a Parcel.
 * Equality and hashing rest only on the voucher code, compared without regard to case, so two
 * vouchers whose codes differ only in case count as one in sets and maps. The expiration is kept
 * as epoch milliseconds and turned into a Date lazily, then cached.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PushVoucher implements Parcelable {

    @SerializedName("voucher")
    private final String code;

    @SerializedName("description")
    private final String description;

    @SerializedName("expirationDate")
    private final long expirationDate;

    @SerializedName("countryCode")
    private final String countryCode;

    @SerializedName("devices")
    private ArrayList<String> mDeviceIds;
    /**
     * Cache for getExpirationAsDate; it has no SerializedName and is never written to the Parcel,
     * so the constructors rebuild it from expirationDate.
     */
    private Date mExpirationAsDate;

    @Nullable
    public static PushVoucher createFromString(@Nullable final String jsonVoucher) {
        // Null input yields null, and so does any exception thrown while parsing; the stack trace
        // is printed instead of being propagated.
        if (jsonVoucher != null) {
            try {
                final Gson gson = new GsonBuilder().create();
                return gson.fromJson(jsonVoucher, PushVoucher.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PushVoucher) {
            // Compares the other voucher's code to this one ignoring case, so "ABC" equals "abc";
            // other fields such as the description and the devices play no part.
            return ((PushVoucher) obj).getCode().equalsIgnoreCase(code);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Case-insensitive over the code, consistent with equals.
        if (code == null) {
            return 0;
        }
        int hash = 0;
        for (int i = 0; i < code.length(); i++) {
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(code.charAt(i)));
        }
        return hash;
    }


    public Date getExpirationAsDate() {
        // Builds the Date only once and only for a positive timestamp; a zero or negative
        // expirationDate leaves the result null.
        if (mExpirationAsDate == null && expirationDate > 0) {
            mExpirationAsDate = new Date(expirationDate);
        }

        return mExpirationAsDate;
    }


    // region Parcelable

    public static final Creator<PushVoucher> CREATOR = new Creator<PushVoucher>() {
        @NonNull
        @Override
        public PushVoucher createFromParcel(@NonNull final Parcel source) {
            return new PushVoucher(source);
        }

        @NonNull
        @Override
        public PushVoucher[] newArray(final int size) {
            return new PushVoucher[size];
        }
    };

    public PushVoucher(@NonNull final Parcel in) {
        code = in.readString();
        description = in.readString();

        expirationDate = in.readLong();
        // Called after expirationDate is read, so the cached Date matches the value restored from
        // the Parcel.
        getExpirationAsDate();

        countryCode = in.readString();

        // Read in the same position where writeList wrote it, after the country code.
        mDeviceIds = in.readArrayList(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeString(code);
        dest.writeString(description);
        dest.writeLong(expirationDate);
        dest.writeString(countryCode);
        dest.writeList(mDeviceIds);
    }
    //endregion

    public PushVoucher(String countryCode, String code, String description, long expirationDate, ArrayList<String> deviceIds) {
        this.countryCode = countryCode;
        this.code = code;
        this.description = description;
        this.expirationDate = expirationDate;
        this.mDeviceIds = deviceIds;

        // Fills the Date cache up front, the same way the Parcel constructor does.
        getExpirationAsDate();
    }

    @Override
    public String toString() {
        return description;
    }

    public String getAsString() {
        final Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }

    public String getCode() {
        return code;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getDeviceIds() {
        return mDeviceIds;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public void setDeviceIds(ArrayList<String> mDeviceIds) {
        this.mDeviceIds = mDeviceIds;
    }
}
