/*
 * Pairs a Choice with two integers, a position and a choice profile, and carries them between
 * Android components as a Parcelable.
 */
package com.global.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import com.global.foodpanda.android.mvvm.data.models.Choice;

public class ErrorChoice implements Parcelable {
    public int mPosition;
    public int mChoiceProfile;
    public Choice mChoice;

    public ErrorChoice(int position, int choiceProfile, Choice choice) {
        mPosition = position;
        mChoiceProfile = choiceProfile;
        mChoice = choice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is choice, profile, position; the parcel constructor reads in exactly this
        // order, so changing one side alone would swap or misread the two ints.
        dest.writeParcelable(mChoice, flags);
        dest.writeInt(mChoiceProfile);
        dest.writeInt(mPosition);
    }

    public ErrorChoice(Parcel in) {
        // The Choice class loader lets the nested Parcelable be recreated with its own type.
        mChoice = in.readParcelable(Choice.class.getClassLoader());
        mChoiceProfile = in.readInt();
        mPosition = in.readInt();
    }

    public static final Creator<ErrorChoice> CREATOR = new Creator<ErrorChoice>() {
        @Override
        public ErrorChoice createFromParcel(Parcel source) {
            return new ErrorChoice(source);
        }

        @Override
        public ErrorChoice[] newArray(int size) {
            return new ErrorChoice[size];
        }
    };

    public Choice getChoice() {
        return mChoice;
    }

    public int getChoiceProfile() {
        return mChoiceProfile;
    }

    public int getPosition() {
        return mPosition;
    }
}
