/*
 * Carries the OAuth token response that Gson reads, plus a logged-in flag, and can be passed
 * between components through a Parcel. setToken is the only setter with a side effect: right after
 * changing the token, it hands the whole object to AppPreferences. Equality looks at the access
 * token alone.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import unnamed.AppPreferences;

public class OAuthData implements Parcelable {

    public static final Creator<OAuthData> CREATOR = new Creator<OAuthData>() {
        @Override
        @NonNull
        public OAuthData createFromParcel(@NonNull Parcel source) {
            return new OAuthData(source);
        }

        @Override
        @NonNull
        public OAuthData[] newArray(int size) {
            return new OAuthData[size];
        }
    };

    @SerializedName("access_token") private String mToken;
    @SerializedName("token_type") private String mType;
    @SerializedName("scope") private String mScope;
    @SerializedName("expires_in") private int mExpiresIn;
    /**
     * When Gson builds the object through the no-argument constructor and the JSON lacks the jsc
     * keys, these "" and 0 defaults stay in place.
     */
    @SerializedName("jsc") private String mJSC = "";
    @SerializedName("jsc_expires_in") private Long mJscExpiresIn = 0L;

    private boolean mIsLoggedIn = false;

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null tokens as equal. Any other type falls back to Object's
        // identity comparison.
        if (obj instanceof OAuthData) {
            return TextUtils.equals(mToken, ((OAuthData) obj).mToken);
        }
        return super.equals(obj);
    }

    public String getJSC() {
        return mJSC;
    }

    public Long getJscExpiresIn() {
        return mJscExpiresIn;
    }

    public String getToken() {
        return mToken;
    }

    public boolean isLoggedIn() {
        return mIsLoggedIn;
    }

    public void setIsLoggedIn(boolean mIsLoggedIn) {
        this.mIsLoggedIn = mIsLoggedIn;
    }

    public void setJSC(String mJSC) {
        this.mJSC = mJSC;
    }

    public void setJscExpiresIn(Long mJscExpiresIn) {
        this.mJscExpiresIn = mJscExpiresIn;
    }

    public void setToken(String token) {
        // The token is assigned before the object is passed to AppPreferences, so the stored
        // object already carries the new token.
        mToken = token;
        AppPreferences.INSTANCE.setOAuthData(this);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(mToken);
        dest.writeString(mType);
        dest.writeString(mScope);
        dest.writeInt(mExpiresIn);
        // The boolean travels as one byte, 1 or 0. The order of all seven writes must match the
        // reads in the Parcel constructor.
        dest.writeByte(mIsLoggedIn ? (byte) 1 : (byte) 0);
        dest.writeString(mJSC);
        dest.writeLong(mJscExpiresIn);
    }

    public OAuthData() {
    }

    public OAuthData(@NonNull Parcel in) {
        this.mToken = in.readString();
        this.mType = in.readString();
        this.mScope = in.readString();
        this.mExpiresIn = in.readInt();
        this.mIsLoggedIn = in.readByte() != 0;
        this.mJSC = in.readString();
        this.mJscExpiresIn = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
