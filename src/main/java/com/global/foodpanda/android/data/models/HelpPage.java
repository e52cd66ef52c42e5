/*
 * A help page (id, code, name, content) mapped from JSON by Gson and passed through a `Parcel`.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class HelpPage implements Parcelable {

    @SerializedName("code")
    private String mCode;

    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("content")
    private String mContent;

    @NonNull
    public static final Creator<HelpPage> CREATOR = new Creator<HelpPage>() {
        @NonNull @Override public HelpPage createFromParcel(@NonNull Parcel source) {
            return new HelpPage(source);
        }

        @NonNull @Override public HelpPage[] newArray(int size) {
            return new HelpPage[size];
        }
    };

    public HelpPage(@NonNull Parcel in) {
        // The id comes first, then the three strings. This order must match `writeToParcel`.
        mId = in.readInt();
        mCode = in.readString();
        mName = in.readString();
        mContent = in.readString();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mCode);
        dest.writeString(mName);
        dest.writeString(mContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCode() {
        return mCode;
    }

    public String getContent() {
        return mContent;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setName(String name) {
        this.mName = name;
    }
}
