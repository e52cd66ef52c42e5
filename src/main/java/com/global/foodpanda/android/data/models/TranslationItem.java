/*
 * Pairs a label key with its translated text, parsed by Gson from label_key and translation and
 * passed between components as a Parcel. Items with the same non-null key are equal, whatever
 * their text.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class TranslationItem implements Parcelable {

    @SerializedName("label_key")
    private String mKey;

    @SerializedName("translation")
    private String mValue;

    public TranslationItem() {
    }

    @Override
    public boolean equals(Object obj) {
        // Key equality applies only when this item's key is non-null; with a null key the item
        // equals only itself.
        if (obj instanceof TranslationItem && mKey != null) {
            return mKey.equals(((TranslationItem) obj).mKey);
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Falls back to identity hashing when the key is null, matching equals; because setKey
        // changes the hash, an item should not be rekeyed while it sits in a hash set or map.
        if (mKey == null) {
            return super.hashCode();
        } else {
            return mKey.hashCode();
        }
    }

    // region Parcelable

    public static final Parcelable.Creator<TranslationItem> CREATOR = new Parcelable.Creator<TranslationItem>() {
        @NonNull
        @Override
        public TranslationItem createFromParcel(@NonNull final Parcel source) {
            return new TranslationItem(source);
        }

        @NonNull
        @Override
        public TranslationItem[] newArray(final int size) {
            return new TranslationItem[size];
        }
    };

    public TranslationItem(@NonNull final Parcel in) {
        // Key before value, the order writeToParcel uses.
        mKey = in.readString();
        mValue = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeString(mKey);
        dest.writeString(mValue);
    }
    //endregion

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setValue(String value) {
        mValue = value;
    }
}
