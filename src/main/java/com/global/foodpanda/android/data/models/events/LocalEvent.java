/*
 * Holds a named event and its optional list of EventAction entries, filled by Gson or restored
 * from a parcel. writeToParcel writes the name and then the typed list, and the parcel constructor
 * reads them back in that same order.
 */
package com.global.foodpanda.android.data.models.events;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocalEvent implements Parcelable {
    public static final Parcelable.Creator<LocalEvent> CREATOR =
            new Parcelable.Creator<LocalEvent>() {
                public LocalEvent createFromParcel(Parcel source) {
                    return new LocalEvent(source);
                }

                public LocalEvent[] newArray(int size) {
                    return new LocalEvent[size];
                }
            };

    @Nullable
    @SerializedName("actions")
    private List<EventAction> actions;

    @SerializedName("name")
    private String name;

    public LocalEvent() {}

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        // A null action list is written as a null marker, and createTypedArrayList turns it back
        // into null, so the Nullable contract survives the round trip.
        parcel.writeTypedList(actions);
    }

    public LocalEvent(Parcel parcel) {
        name = parcel.readString();
        actions = parcel.createTypedArrayList(EventAction.CREATOR);
    }

    @Nullable
    public List<EventAction> getActions() {
        return actions;
    }

    public String getName() {
        return name;
    }
}
