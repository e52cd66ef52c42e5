/*
 * Collects the quick-filter keys, sort labels, numeric sort codes, string resource ids for filter
 * titles and budget levels used when filtering and sorting vendors.
 */
package com.global.foodpanda.android.mvvm.presentation.utils.constants

import com.jumiafood.android.R

class FilterConstants {
    companion object {
        const val QUICK_FILTER_IS_OPEN = "is_open"
        const val QUICK_FILTER_HAS_DISCOUNT = "has_discount"
        const val QUICK_FILTER_ACCEPT_VOUCHER = "accept_voucher"
        const val QUICK_FILTER_ONLINE_PAYMENT = "onlinepayment"
        const val QUICK_FILTER_FREE_DELIVERY = "free_delivery"
        const val QUICK_FILTER_EXPRESS_DELIVERY = "express_delivery"
        const val QUICK_FILTER_DELIVERY = "delivery"
        const val QUICK_FILTER_PICKUP = "pickup"

        const val LABEL_SORT_BY_RELEVANCE = "relevance"
        const val LABEL_SORT_RATING_DESCENDING = "rating"
        const val LABEL_SORT_DELIVERY_FEE = "delivery fee"
        const val LABEL_SORT_MIN_ORDER = "minimum order"
        const val LABEL_SORT_DELIVERY_TIME = "time"
        const val CURRENCY_SYMBOL = "$"

        /**
         * Sort codes form the range 0 to 4 with no gaps, so a new option could take 5 without
         * clashing.
         */
        const val SORT_RECOMMENDED = 0
        const val SORT_RATING_DESCENDING = 1
        const val SORT_DELIVERY_TIME = 2
        const val SORT_DELIVERY_FEE = 3
        const val SORT_MIN_ORDER = 4

        @JvmField val FILTER_IS_OPEN = R.string.NEXTGEN_IS_OPEN
        @JvmField val FILTER_ACCEPT_VOUCHER = R.string.NEXTGEN_ACCEPT_VOUCHERS
        @JvmField val FILTER_ONLINE_PAYMENT = R.string.NEXTGEN_ONLINE_PAYMENT_AVAILABLE
        @JvmField val FILTER_HAS_DISCOUNT = R.string.NEXTGEN_HAS_DISCOUNT
        @JvmField val FILTER_FREE_DELIVERY = R.string.NEXTGEN_FREE_DELIVERY
        @JvmField val FILTER_EXPRESS_DELIVERY = R.string.NEXTGEN_EXPRESS_DELIVERY
        @JvmField val FILTER_PICKUP = R.string.NEXTGEN_PICK_UP
        @JvmField val FILTER_DELIVERY = R.string.NEXTGEN_DELIVERY

        /**
         * Budget levels run from 1 to 3, starting at 1 rather than at 0 as the sort codes do.
         */
        const val FIRST_BUDGET = 1
        const val SECOND_BUDGET = 2
        const val THIRD_BUDGET = 3
    }
}
