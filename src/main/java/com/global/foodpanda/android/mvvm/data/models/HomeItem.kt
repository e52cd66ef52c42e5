/*
 * Defines a closed set of HomeItem variants, so a `when` over them can cover every case. Most
 * variants wrap a nullable list of vendors, services or orders, or a product slider. Two variants
 * are payload-free objects, and two carry a plain string.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.global.foodpanda.android.data.models.Service
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusListResponse

/**
 * Because the class is sealed, a `when` expression over HomeItem must handle every variant listed
 * here or add an else branch.
 */
sealed class HomeItem {
    data class SearchItem(val string: String) : HomeItem()
    /**
     * Nullable payloads default to null, so an item can exist before its data does. Data-class
     * equality compares the payload.
     */
    data class ServicesItem(val servicesList: List<Service>? = null) : HomeItem()
    data class PopularDishesItem(val productSlider: ProductSlider? = null) : HomeItem()
    /**
     * As an object, this is a single shared instance with no payload, so every reference to it is
     * equal.
     */
    object HomeTopAdItem : HomeItem()
    data class CustomVendorsItem (val vendorList: List<Vendor>? = null): HomeItem()
    object HomeBottomAdItem : HomeItem()
    data class RecommendedProductsItem(val productSlider: ProductSlider? = null) : HomeItem()
    data class DeliveryLessVendorsItem (val vendorList: List<Vendor>? = null): HomeItem()
    data class NewVendorsItem (val vendorList: List<Vendor>? = null): HomeItem()
    data class RecommendedVendorsItem (val vendorList: List<Vendor>? = null): HomeItem()
    data class FavoriteVendorsItem (val vendorList: List<Vendor>? = null): HomeItem()
    data class PromotedVendorsItem (val vendorList: List<Vendor>? = null): HomeItem()
    data class ActiveOrdersItem(val orders: List<OrderStatusListResponse>? = null) : HomeItem()
    data class AllVendorsButtonItem(val string: String) : HomeItem()
}
