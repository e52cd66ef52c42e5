/*
 * Holds one area from a reverse-geocoding response as Gson fills it, with an optional nested
 * sub-area of the same type, and turns it into the app's Area model or passes it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor form a pair that must
 * handle the same fields in the same order, including the recursive sub-area.
 */
package com.global.foodpanda.android.data.models.reverseGeocoding;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.global.foodpanda.android.data.models.Area;
import com.google.gson.annotations.SerializedName;

public class AreaReverse implements Parcelable {
    @SerializedName("id")
    public int mId;

    @SerializedName("name")
    public String mName;

    /**
     * Nested area of the same type; a chain of sub-areas is parceled recursively through
     * writeParcelable and readParcelable, and a null sub-area round-trips as null.
     */
    @SerializedName("sub_area")
    public AreaReverse mSubArea;

    @SerializedName("tracking_id")
    public String mTrackingId;

    @SerializedName("latitude")
    public Double mLatitude;

    @SerializedName("longitude")
    public Double mLongitude;

    /**
     * Copies id, name, tracking id and coordinates into a new Area; mSubArea is not carried over,
     * so a caller that needs the sub-area must read it from this object.
     */
    @NonNull
    public Area toArea() {
        Area area = new Area();
        area.setId(mId);
        area.setName(mName);
        area.setTrackingId(mTrackingId);
        area.setLatitude(mLatitude);
        area.setLongitude(mLongitude);
        return area;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly. mLatitude and mLongitude may be
     * null, since writeValue keeps them boxed.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeParcelable(mSubArea, flags);
        dest.writeString(mTrackingId);
        dest.writeValue(mLatitude);
        dest.writeValue(mLongitude);
    }

    public static final Creator<AreaReverse> CREATOR = new Creator<AreaReverse>() {
        @NonNull
        @Override
        public AreaReverse createFromParcel(@NonNull Parcel source) {
            return new AreaReverse(source);
        }

        @NonNull
        @Override
        public AreaReverse[] newArray(int size) {
            return new AreaReverse[size];
        }
    };

    public AreaReverse() {
    }

    public AreaReverse(@NonNull Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        // Uses this class's loader so the nested AreaReverse, or null, can be rebuilt through
        // CREATOR.
        mSubArea = in.readParcelable(AreaReverse.class.getClassLoader());
        mTrackingId = in.readString();
        // readValue returns the boxed Double or null that writeValue stored, so the cast keeps a
        // missing coordinate as null.
        mLatitude = (Double) in.readValue(Double.class.getClassLoader());
        mLongitude = (Double) in.readValue(Double.class.getClassLoader());
    }
}
