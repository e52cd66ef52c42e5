/*
 * Holds the details used to suggest a restaurant: its name, phone number, street and a free
 * comment. Each is a string set and read through plain accessors, and the class carries no Gson
 * annotations and no Parcel code.
 */
package com.global.foodpanda.android.data.models;

public class RestaurantSuggestion {

    private String mRestaurantName;
    private String mPhoneNumber;
    private String mStreet;
    private String mComment;

    public String getComment() {
        return mComment;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getRestaurantName() {
        return mRestaurantName;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setComment(String pComment) {
        mComment = pComment;
    }

    public void setPhoneNumber(String pPhoneNumber) {
        mPhoneNumber = pPhoneNumber;
    }

    public void setRestaurantName(String pRestaurantName) {
        mRestaurantName = pRestaurantName;
    }

    public void setStreet(String pStreet) {
        mStreet = pStreet;
    }
}
