/*
 * A sealed hierarchy of row kinds, so a when over them can be exhaustive. Every variant carries an
 * optional vendor, and only the slider and banner variants add a payload.
 */
package com.global.foodpanda.android.mvvm.data.models

import unnamed.SliderType

sealed class DarkstoreHomeItem {

    abstract val vendor: Vendor?

    data class VendorInfoItem(override val vendor: Vendor? = null) : DarkstoreHomeItem()

    data class CategoriesItem(override val vendor: Vendor? = null) : DarkstoreHomeItem()

    data class DealItem(override val vendor: Vendor? = null) : DarkstoreHomeItem()

    data class ClosedBannerItem(override val vendor: Vendor? = null) : DarkstoreHomeItem()

    /**
     * Vendor has no default here, so callers must pass it even when it is null. The slider type is
     * required, but the slider itself may be absent.
     */
    data class SliderItem(
        override val vendor: Vendor?,
        val sliderType: SliderType,
        val slider: ProductSlider? = null) : DarkstoreHomeItem()

    data class MarketingBannersItem(
        override val vendor: Vendor?,
        val banners: List<DarkStoreBanner>? = null
    ) : DarkstoreHomeItem()

    data class EmptySpaceItem(override val vendor: Vendor? = null) : DarkstoreHomeItem()
}
