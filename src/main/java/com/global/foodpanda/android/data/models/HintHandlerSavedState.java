/*
 * An immutable Parcelable of four hint settings. Each boolean is written as the int 1 or 0 and
 * read back as true only for 1.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * What a text view's floating hint keeps across a configuration change: its placement flags and
 * left padding.
 */
public class HintHandlerSavedState implements Parcelable {

    public final boolean drawAtStartOfParent;
    public final int hintLeftPadding;
    public final boolean isHintImprovementUsed;
    public final boolean shouldKeepSpaceForHintAlways;

    public HintHandlerSavedState(boolean drawAtStartOfParent, int hintLeftPadding, boolean isHintImprovementUsed,
                                 boolean shouldKeepSpaceForHintAlways) {
        this.drawAtStartOfParent = drawAtStartOfParent;
        this.hintLeftPadding = hintLeftPadding;
        this.isHintImprovementUsed = isHintImprovementUsed;
        this.shouldKeepSpaceForHintAlways = shouldKeepSpaceForHintAlways;
    }

    private HintHandlerSavedState(@NonNull Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. Changing one order
        // without the other would shift every value, for example reading the padding as a flag.
        drawAtStartOfParent = in.readInt() == 1;
        hintLeftPadding = in.readInt();
        isHintImprovementUsed = in.readInt() == 1;
        shouldKeepSpaceForHintAlways = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The order is drawAtStartOfParent, hintLeftPadding, isHintImprovementUsed,
        // shouldKeepSpaceForHintAlways, with true written as 1.
        dest.writeInt(drawAtStartOfParent ? 1 : 0);
        dest.writeInt(hintLeftPadding);
        dest.writeInt(isHintImprovementUsed ? 1 : 0);
        dest.writeInt(shouldKeepSpaceForHintAlways ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HintHandlerSavedState> CREATOR = new Creator<HintHandlerSavedState>() {
        @NonNull @Override public HintHandlerSavedState createFromParcel(@NonNull Parcel source) {
            return new HintHandlerSavedState(source);
        }

        @NonNull @Override public HintHandlerSavedState[] newArray(int size) {
            return new HintHandlerSavedState[size];
        }
    };
}
