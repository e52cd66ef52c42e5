/*
 * Gson target whose single field takes the object under the data key.
 */
package com.global.foodpanda.android.data.models;

import com.google.gson.annotations.SerializedName;

public class ServicesResponse {

    @SerializedName("data")
    public ServicesData data;
}
