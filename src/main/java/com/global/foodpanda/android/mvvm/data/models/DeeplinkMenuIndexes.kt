/*
 * Pairs a menu index with a menu category index as one immutable value.
 */
package com.global.foodpanda.android.mvvm.data.models

data class DeeplinkMenuIndexes(
    val menuIndex: Int,

    val menuCategoryIndex: Int
)
