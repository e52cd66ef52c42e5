/*
 * Gson target for a translation response, holding the list of key and translation items.
 */
package com.global.foodpanda.android.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TranslationData {

    @SerializedName("items")
    public ArrayList<TranslationItem> translationItems;
}
