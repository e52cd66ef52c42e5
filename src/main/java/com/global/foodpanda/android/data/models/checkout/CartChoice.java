/*
 * Represents one choice group of a cart product together with the options picked in it, each
 * tagged with a position of full, left or right. The options live in one mutable list that the
 * position filters, the minimum-quantity check and removal all read and change. Equality, hashing
 * and ordering combine the id or base hash with a string of the options sorted by id. The object
 * travels between Android components as a Parcelable, writing the base fields first and then the
 * option list, and reading them back in that same order.
 */
package com.global.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.mvvm.data.models.BaseCartChoice;
import com.global.foodpanda.android.mvvm.data.models.Option;

import java.util.ArrayList;
import java.util.Collections;

public class CartChoice extends BaseCartChoice implements Comparable<CartChoice>, Cloneable {

    /**
     * Starts empty so the copy constructor and clone can add to it; the parcel constructor
     * replaces it with the list read back.
     */
    private ArrayList<CartOption> mCartOptions = new ArrayList<>();

    /**
     * Copies the base choice's group type, id, name, quantity limits and type, but no options, so
     * the new choice starts with nothing selected.
     */
    public CartChoice(@NonNull BaseCartChoice choice) {
        super(choice.getGroupType(), choice.getId(), choice.getName(), choice.getMaxQuantity(), choice.getMinQuantity());
        setMType(choice.getMType());
    }

    public CartChoice(@NonNull Parcel in) {
        super(in);
        // Read after the base fields that super consumed, mirroring the order writeToParcel uses.
        mCartOptions = in.readArrayList(CartOption.class.getClassLoader());
    }

    /**
     * Sorts the given list in place by option id, then uses its toString, so two lists holding the
     * same options in a different order give the same string; a null list gives an empty string.
     */
    private String getOptionsAsString(@Nullable ArrayList<CartOption> options) {
        String optionsAsString = "";
        if (options != null) {
            Collections.sort(options);
            optionsAsString += options.toString();
        }
        return optionsAsString;
    }

    @Override
    public boolean equals(Object object) {
        // Two CartChoice objects count as equal when their ids and sorted options, which the hash
        // covers, are the same.
        if (object instanceof CartChoice) {
            CartChoice choice = (CartChoice) object;
            return getId() == choice.getId()
                    && TextUtils.equals(getOptionsAsString(mCartOptions), getOptionsAsString(choice.mCartOptions));
        }
        return super.equals(object);
    }

    @Nullable
    public CartOption getCartOption(@NonNull Option option, String optionPosition) {
        if (mCartOptions != null) {
            for (CartOption choiceOption : mCartOptions) {
                if ((choiceOption.getId() == option.getId()) && TextUtils.equals(optionPosition, choiceOption.position)) {
                    return choiceOption;
                }
            }
        }

        return null;
    }

    public ArrayList<CartOption> getCartOptions() {
        return mCartOptions;
    }

    /**
     * list of full options selected from this choice
     */
    @NonNull
    public ArrayList<CartOption> getFullOptions() {
        ArrayList<CartOption> options = new ArrayList<>();
        for (CartOption cartOption : mCartOptions) {
            if (CartOption.PARAM_FULL_TAG.equals(cartOption.position)) {
                options.add(cartOption);
            }
        }
        return options;
    }

    /**
     * list of half options selected from this choice
     */
    @NonNull
    public ArrayList<CartOption> getLeftOptions() {
        ArrayList<CartOption> options = new ArrayList<>();
        for (CartOption cartOption : mCartOptions) {
            if (CartOption.PARAM_LEFT_TAG.equals(cartOption.position)) {
                options.add(cartOption);
            }
        }
        return options;
    }

    @NonNull
    public ArrayList<CartOption> getOptions(String position) {
        ArrayList<CartOption> options = new ArrayList<>();
        for (CartOption cartOption : mCartOptions) {
            if (cartOption.position.equals(position)) {
                options.add(cartOption);
            }
        }
        return options;
    }

    /**
     * list of half options selected from this choice
     */
    @NonNull
    public ArrayList<CartOption> getRightOptions() {
        ArrayList<CartOption> options = new ArrayList<>();
        for (CartOption cartOption : mCartOptions) {
            if (CartOption.PARAM_RIGHT_TAG.equals(cartOption.position)) {
                options.add(cartOption);
            }
        }
        return options;
    }

    @Override
    public int hashCode() {
        StringBuilder hashString = new StringBuilder(super.hashCode() + "_");
        hashString.append(getOptionsAsString(mCartOptions));
        return hashString.toString().hashCode();
    }

    /**
     * True when the choice has a positive minimum and fewer options than that are picked at the
     * given position; for example a minimum of 2 with one left option picked gives true for left.
     * A minimum of zero or less never asks for more.
     */
    public boolean needsMoreOptions(String position) {
        int minQuantity = getMinQuantity();
        if (minQuantity > 0) {
            ArrayList<CartOption> halfOptions = getOptions(position);
            return (halfOptions == null) || (halfOptions.size() < minQuantity);
        }
        return false;
    }

    public void removeChoices(String position) {
        // Matches are gathered first and removed afterwards, since removing from the list while
        // the for-each loop walks it would throw a ConcurrentModificationException.
        ArrayList<CartOption> options = new ArrayList<>();
        for (CartOption cartOption : mCartOptions) {
            if (cartOption.position.equals(position)) {
                options.add(cartOption);
            }
        }
        mCartOptions.removeAll(options);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Base fields go first so the parcel constructor can read them through super before the
        // list.
        super.writeToParcel(dest, flags);
        dest.writeList(mCartOptions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    @NonNull
    public CartChoice clone() {
        // The clone gets its own list holding the same CartOption objects, so adding or removing
        // options on one leaves the other's list unchanged.
        CartChoice clone = new CartChoice(this);
        clone.mCartOptions.addAll(mCartOptions);
        return clone;
    }

    @Override
    public int compareTo(@NonNull CartChoice cartChoice) {
        // Orders by hash value, so the order follows the base hash and the sorted option string
        // rather than any name.
        return Integer.valueOf(hashCode()).compareTo(cartChoice.hashCode());
    }

    public static final Creator<CartChoice> CREATOR = new Creator<CartChoice>() {
        @NonNull
        @Override
        public CartChoice createFromParcel(@NonNull Parcel source) {
            return new CartChoice(source);
        }

        @NonNull
        @Override
        public CartChoice[] newArray(int size) {
            return new CartChoice[size];
        }
    };

    /**
     * Compares only ids and ignores the selected options, unlike equals.
     */
    public boolean equalsChoice(@NonNull BaseCartChoice compare) {
        return getId() == compare.getId();
    }
}
