/*
 * Holds one immutable customer review with id, name, comment, rating, date and title, filled by
 * Gson or rebuilt from a Parcel. The date crosses the Parcel as epoch milliseconds, with -1
 * standing for a missing date.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Review implements Parcelable {

    @SerializedName("id")
    public final int id;
    @SerializedName("customer_name")
    @Nullable
    public final String customerName;
    @SerializedName("comment")
    @Nullable
    public final String comment;
    @SerializedName("rating")
    public final int rating;
    @SerializedName("date")
    @Nullable
    public final Date date;
    @SerializedName("title")
    @Nullable
    public final String title;

    /**
     * Sets every field to its empty value, zero or null, because all fields are final and must be
     * assigned.
     */
    public Review() {
        this.id = 0;
        this.customerName = null;
        this.comment = null;
        this.rating = 0;
        this.date = null;
        this.title = null;
    }

    // region Parcelable

    public static final Creator<Review> CREATOR = new Creator<Review>() {
        @NonNull
        @Override
        public Review createFromParcel(@NonNull final Parcel source) {
            return new Review(source);
        }

        @NonNull
        @Override
        public Review[] newArray(final int size) {
            return new Review[size];
        }
    };

    public Review(@NonNull final Parcel in) {
        id = in.readInt();
        customerName = in.readString();
        comment = in.readString();
        rating = in.readInt();
        final long time = in.readLong();
        // Maps the -1 sentinel back to null, so a review written with no date reads back with a
        // null date; any other value becomes a Date at that many milliseconds.
        date = time == -1 ? null : new Date(time);
        title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeInt(id);
        dest.writeString(customerName);
        dest.writeString(comment);
        dest.writeInt(rating);
        // Writes -1 when there is no date so the reader can restore null, because a Parcel long
        // cannot hold null.
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeString(title);
    }
    //endregion

    public int getRating() {
        return rating;
    }
}
