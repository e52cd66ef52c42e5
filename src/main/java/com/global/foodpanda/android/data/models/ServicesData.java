/*
 * Gson target for a services response, holding the returned count and the list of services, both
 * null when absent.
 */
package com.global.foodpanda.android.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ServicesData {
    @SerializedName("returned_count")
    public Integer returnedCount;

    @SerializedName("services")
    public ArrayList<Service> services;
}
