/*
 * Search bar state; showInitialLoading is fixed at construction as the opposite of
 * isSearchVisible.
 */
package com.global.foodpanda.android.mvvm.data.models

data class ProductsSearchData(var isSearchVisible: Boolean, var searchHint: String = "") {
    val showInitialLoading: Boolean = !isSearchVisible
}
