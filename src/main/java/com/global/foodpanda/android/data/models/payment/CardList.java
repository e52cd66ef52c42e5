/*
 * Holds the "cards" array of a payment response as a list of DPObject key/value pairs. Gson fills
 * the field from JSON. The Parcel constructor and writeToParcel move the same list through
 * DPObject.CREATOR, so the list can be passed between Android components.
 */
package com.global.foodpanda.android.data.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Cards list.
 */

public class CardList implements Parcelable {

    @SerializedName("cards")
    public ArrayList<DPObject> mCardsList;

    public CardList(Parcel in) {
        // Reads the typed list that writeToParcel writes, rebuilding each element through
        // DPObject.CREATOR.
        mCardsList = in.createTypedArrayList(DPObject.CREATOR);
    }

    public ArrayList<DPObject> getCards() {
        return mCardsList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mCardsList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild instances from a Parcel. It delegates to the Parcel constructor.
     */
    public static final Creator<CardList> CREATOR = new Creator<CardList>() {
        @Override
        public CardList createFromParcel(Parcel in) {
            return new CardList(in);
        }

        @Override
        public CardList[] newArray(int size) {
            return new CardList[size];
        }
    };
}
