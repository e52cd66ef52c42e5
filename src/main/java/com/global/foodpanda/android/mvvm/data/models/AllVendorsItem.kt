/*
 * Closed set of vendor-list entries, so a when over AllVendorsItem can cover every kind without
 * else.
 */
package com.global.foodpanda.android.mvvm.data.models

sealed class AllVendorsItem {
    data class VendorItem(val vendor: Vendor?) : AllVendorsItem()
    data class TrustedPartnersItem(val vendors: List<Vendor>?) : AllVendorsItem()
    data class AdBannerItem(val isAllVendors: Boolean?) : AllVendorsItem()
    data class TitleItem(val isAllVendors: Boolean?) : AllVendorsItem()
}
