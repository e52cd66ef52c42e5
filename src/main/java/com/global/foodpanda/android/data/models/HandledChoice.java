/*
 * Groups a list of menu choices with an int type and a list of selected cart options, and carries
 * all three through a Parcel. writeToParcel writes choices, type, then selectedOptions, and the
 * parcel constructor reads them back in that order, so the two must change together.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.global.foodpanda.android.data.models.checkout.CartChoice;
import com.global.foodpanda.android.mvvm.data.models.Choice;

import java.util.ArrayList;

public class HandledChoice implements Parcelable {

    public final ArrayList<Choice> choices;

    public final int type;

    public final ArrayList<CartChoice> selectedOptions;

    public HandledChoice(ArrayList<Choice> choices, int type){
        this.choices = choices;
        this.type = type;

        // A new instance always starts with an empty, mutable selection list; the field is final,
        // but the list can still be filled later.
        selectedOptions = new ArrayList<>();
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeList(this.choices);
        parcel.writeInt(this.type);
        parcel.writeList(this.selectedOptions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public HandledChoice(@NonNull Parcel parcel) {
        // readArrayList needs each element's class loader to rebuild the Choice and CartChoice
        // items that writeList wrote.
        this.choices = parcel.readArrayList(Choice.class.getClassLoader());
        this.type = parcel.readInt();
        this.selectedOptions = parcel.readArrayList(CartChoice.class.getClassLoader());
    }

    public static final Creator<HandledChoice> CREATOR = new Creator<HandledChoice>() {

        @Override
        @NonNull
        public HandledChoice createFromParcel(@NonNull Parcel parcel) {
            return new HandledChoice(parcel);
        }

        @Override
        @NonNull
        public HandledChoice[] newArray(int size) {
            return new HandledChoice[size];
        }
    };
}
