/*
 * Extends the cart choice group with its list of options and a half-and-half flag, and exposes the
 * options as the items of an expandable group. Its minimum quantity is capped by how many options
 * exist. Its Parcel form is the base fields followed by the options and the flag.
 */
package com.global.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemGroup;

public class Choice extends BaseCartChoice implements ItemGroup<Option>, Parcelable {
    @SerializedName("options")
    public ArrayList<Option> mOptions = new ArrayList<>();

    @SerializedName("is_half_half_applicable")
    public boolean mIsHalfHalfAvailable;

    /**
     * Set by the copy constructor; it is not written to the Parcel, so a rebuilt Choice holds 0.
     */
    public int groupIndex;

    public Choice(){
    }

    /**
     * Copies the base fields through the getters, so the stored minimum is the already capped
     * value. The option list is the one getOptions returns, which here is the source's own list,
     * so both choices share it.
     */
    public Choice(final Choice choice, int groupIndex) {
        super(choice.groupType, choice.getId(), choice.getName(), choice.getMinQuantity(), choice.getMaxQuantity(), choice.getPosition());
        mOptions = choice.getOptions();
        mIsHalfHalfAvailable = choice.isHalfHalfAvailable();
        this.groupIndex = groupIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public ArrayList<Option> getOptions() {
        return mOptions;
    }

    public boolean hasOptions() {
        return mOptions != null && mOptions.size() > 0;
    }

    public boolean isHalfHalfAvailable() {
        return mIsHalfHalfAvailable;
    }

    public boolean isRequired() {
        return getMinQuantity() > 0;
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    @Override
    public List<Option> getItems() {
        return mOptions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof Choice) {
            return id == ((Choice) obj).id;
        }
        return super.equals(obj);
    }


    /**
     * Caps the minimum at the number of options so a group never demands more picks than exist.
     * For example, minimum 3 with 2 options returns 2, and a null or empty list returns 0, which
     * also makes isRequired false.
     */
    @Override
    public int getMinQuantity() {
        int minQ = super.getMinQuantity();
        int optionCount = mOptions != null ? mOptions.size() : 0;
        return optionCount < minQ ? optionCount : minQ;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Base fields go first, then the options and the flag; the Parcel constructor calls
        // super(in) before reading these two, so the order matches.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.mOptions);
        dest.writeByte(this.mIsHalfHalfAvailable ? (byte) 1 : (byte) 0);
    }

    public Choice(final Parcel in) {
        super(in);
        this.mOptions = in.createTypedArrayList(Option.CREATOR);
        this.mIsHalfHalfAvailable = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Choice> CREATOR = new Parcelable.Creator<Choice>() {
        @Override
        public Choice createFromParcel(final Parcel source) {
            return new Choice(source);
        }

        @Override
        public Choice[] newArray(final int size) {
            return new Choice[size];
        }
    };
}
