/*
 * Wraps a paged list response from the server: Gson fills the items list of element type T
 * together with the available and total counts, and the object is Java-Serializable.
 */
package com.global.foodpanda.android.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ServerAnswer<T> implements Serializable {
    /**
     * Fixed value, so serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 7223198085754862014L;

    @SerializedName("items")
    private ArrayList<T> mDataList = new ArrayList<>();

    @SerializedName("available_count")
    private int mAvailableCount;

    @SerializedName("total_count")
    private int mTotalCount;


    public int getAvailableCount() {
        return mAvailableCount;
    }

    public ArrayList<T> getDataList() {
        return mDataList;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setDataList(ArrayList<T> dataList) {
        mDataList = dataList;
    }
}
