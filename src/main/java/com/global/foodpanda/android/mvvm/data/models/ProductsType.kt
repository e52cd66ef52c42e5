/*
 * A sealed set of sources a vendor's product list can come from: a slider, a banner, a search
 * across the whole vendor, or a search narrowed to a menu or to one category within it, each
 * carrying its vendor.
 */
package com.global.foodpanda.android.mvvm.data.models

sealed class ProductsType {

    abstract val vendor: Vendor

    data class SliderProducts(
        override val vendor: Vendor,
        val sliderId: String
    ) : ProductsType()

    data class BannerProducts(
        override val vendor: Vendor,
        val bannerId: String
    ) : ProductsType()

    data class SearchVendorProducts(override val vendor: Vendor) : ProductsType()

    data class SearchMenuProducts(
        override val vendor: Vendor,
        val menu: Menu
    ) : ProductsType()

    data class SearchMenuCategoryProducts(
        override val vendor: Vendor,
        val menu: Menu,
        val menuCategory: MenuCategory
    ) : ProductsType()
}
