/*
 * A closed set of item variants, each carrying an optional Vendor and some adding their own
 * payload; because the class is sealed, a when over HomeItem can cover every variant without an
 * else branch.
 */
package com.global.foodpanda.android.mvvm.data.models.darkstores

import com.global.foodpanda.android.mvvm.data.models.Vendor

sealed class HomeItem {


    /**
     * Each variant must override this, and every variant accepts null here.
     */
    abstract val vendor: Vendor?


    data class VendorInfoItem(
        override val vendor: Vendor? = null
    ) : HomeItem()

    data class CategoriesItem(
        override val vendor: Vendor? = null
    ) : HomeItem()


    data class ClosedBannerItem(
        override val vendor: Vendor? = null
    ) : HomeItem()


    data class DealItem(
        override val vendor: Vendor? = null
    ) : HomeItem()

    /**
     * Unlike the payload-free variants, vendor has no default here; sliderType is required, while
     * slider may stay null.
     */
    data class SliderItem(
        override val vendor: Vendor?,
        val sliderType: SliderType,
        val slider: ProductSlider? = null
    ) : HomeItem()

    data class MarketingBannersItem(
        override val vendor: Vendor?,
        val banners: List<DarkStoreBanner>? = null
    ) : HomeItem()

    data class EmptySpaceItem(
        override val vendor: Vendor? = null
    ) : HomeItem()
}
