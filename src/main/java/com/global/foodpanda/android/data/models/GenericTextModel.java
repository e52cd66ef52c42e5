/*
 * A title and message pair mapped from JSON. Both start as empty strings, so a fresh instance
 * returns null only after a setter is given null.
 */
package com.global.foodpanda.android.data.models;

import com.google.gson.annotations.SerializedName;

public class GenericTextModel {

    @SerializedName("title")
    private String mTitle = "";

    @SerializedName("message")
    private String mMessage = "";

    public String getMessage() {
        return mMessage;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }
}
