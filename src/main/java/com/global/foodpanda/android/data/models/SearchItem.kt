/*
 * Search list rows as a closed set: a results count, a product count, one product, or a vendor
 * group, so an exhaustive `when` must handle each.
 */
package com.global.foodpanda.android.data.models

import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.Vendor

sealed class SearchItem {

    data class ResultsFoundItem(val count: Int): SearchItem()

    data class ProductCountItem(val count: Int): SearchItem()

    data class ProductItem(val product: Product) : SearchItem()

    data class VendorsItem(val vendors: ArrayList<Vendor>):SearchItem()

}
