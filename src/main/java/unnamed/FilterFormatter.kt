package unnamed

import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.mvvm.data.models.FoodCharacteristic
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.jumiafood.android.R

class FilterFormatter {

    companion object {

        val sortOptions: List<Int> = listOf(
            R.string.NEXTGEN_RELEVANCE,
            R.string.NEXTGEN_RATING,
            R.string.NEXTGEN_DELIVERY_TIME,
            R.string.NEXTGEN_DELIVERY_FEE,
            R.string.NEXTGEN_MINIMUM_ORDER
        )


        /**
         * Sort field translation
         * @param currentSort 1 = rating;
         *             2 = time;
         *             3 = delivery fee;
         *             4 = minimum order;
         *             anything else = relevance
         * */
        fun sortLabel(currentSort: Int): String {
            return when (currentSort) {
                1 -> "rating"
                2 -> "time"
                3 -> "delivery fee"
                4 -> "minimum order"
                else -> "relevance"
            }
        }

        /**
         * Getting the label string resource id for a sort value
         * @param currentSort 1 -> R.string.NEXTGEN_RATING;
         *             2 -> R.string.NEXTGEN_DELIVERY_TIME;
         *             3 -> R.string.NEXTGEN_DELIVERY_FEE;
         *             4 -> R.string.NEXTGEN_MINIMUM_ORDER;
         *             anything else -> -1
         * */
        fun sortLabelResId(currentSort: Int?) = when (currentSort) {
            1 -> R.string.NEXTGEN_RATING
            2 -> R.string.NEXTGEN_DELIVERY_TIME
            3 -> R.string.NEXTGEN_DELIVERY_FEE
            4 -> R.string.NEXTGEN_MINIMUM_ORDER
            else -> -1
        }


        /**
         * The sorting option's view in the filter screen, for a sort value as sortLabel numbers
         * them.
         */
        fun sortId(currentSort: Int?) = when (currentSort) {
            1 -> R.id.sorting_rating
            2 -> R.id.sorting_delivery_time
            3 -> R.id.sorting_delivery_fee
            4 -> R.id.sorting_min_order
            else -> R.id.sorting_default
        }


        fun joinBudgets(currentBudgets: ArrayList<Int>): String {

            var listAsString = ""
            for (budget in currentBudgets) {
                listAsString += "$budget, "
            }

            if (listAsString.isNotEmpty()) {
                listAsString = listAsString.substring(0, listAsString.length - 2)
            }

            return listAsString
        }


        fun joinCuisines(currentCuisines: ArrayList<String>?): String {
            var cuisinesAsString = ""
            currentCuisines?.let { list ->
                for (cuisine in list) {
                    cuisinesAsString += "$cuisine, "
                }
            }

            if (cuisinesAsString.isNotEmpty()) {
                cuisinesAsString = cuisinesAsString.substring(0, cuisinesAsString.length - 2)
            }

            return cuisinesAsString
        }

        fun containsQuickFilter(
            quickFilter: FoodCharacteristic,
            currentQuickFilters: ArrayList<FoodCharacteristic>?
        ): Boolean {
            var contains = false

            currentQuickFilters?.let { list ->
                contains = list.contains(quickFilter)
            }

            return contains
        }

        fun joinQuickFilters(currentQuickFilters: ArrayList<FoodCharacteristic>?): String {
            var listAsString = ""
            currentQuickFilters?.let { list ->
                for (quickFilter in list) {
                    listAsString += if (quickFilter.name.isNullOrEmpty()) {
                        StringResolver.getInstance().getString(
                            JumiaFoodApplication.getInstance(), null, null, quickFilter.id
                        ) + ", "
                    } else
                        "${quickFilter.name}, "
                }
            }

            if (listAsString.isNotEmpty()) {
                listAsString = listAsString.substring(0, listAsString.length - 2)
            }

            return listAsString
        }

        fun joinVendorIds(currentVendors: ArrayList<Vendor>): String {
            var listAsString = ""
            for (vendor in currentVendors) {
                listAsString += "${vendor.id},"
            }

            if (listAsString.isNotEmpty()) {
                listAsString = listAsString.substring(0, listAsString.length - 1)
            }

            return listAsString
        }

        fun vendorNamesById(currentVendors: ArrayList<Vendor>): HashMap<Int, String> {
            val map = HashMap<Int, String>()
            for (vendor in currentVendors) {
                vendor.apply { map[id] = name.toString() }
            }

            return map
        }

        /**
         * Check quickFilter and characteristic
         * @param vendor for getting the status of each characteristic
         * @param characteristicsList selected quickFilter
         * R.string.NEXTGEN_IS_OPEN
         * R.string.NEXTGEN_DELIVERY
         * R.string.NEXTGEN_PICK_UP
         * R.string.NEXTGEN_FREE_DELIVERY
         * R.string.NEXTGEN_HAS_DISCOUNT
         * R.string.NEXTGEN_ONLINE_PAYMENT_AVAILABLE
         * R.string.NEXTGEN_ACCEPT_VOUCHERS
         * R.string.NEXTGEN_EXPRESS_DELIVERY
         * */
        fun matchesCharacteristics(
            vendor: Vendor,
            characteristicsList: ArrayList<FoodCharacteristic>
        ): Boolean {
            var isMatched = true
            for (characteristic in characteristicsList) {
                if (R.string.NEXTGEN_IS_OPEN == characteristic.id) {
                    isMatched = isMatched && vendor.isOpen
                }
                if (R.string.NEXTGEN_DELIVERY == characteristic.id) {
                    isMatched = isMatched && vendor.isDeliveryEnabled
                }
                if (R.string.NEXTGEN_PICK_UP == characteristic.id) {
                    isMatched = isMatched && vendor.isPickupEnabled
                }
                if (R.string.NEXTGEN_FREE_DELIVERY == characteristic.id) {
                    isMatched =
                        isMatched && (vendor.hasFreeDelivery() || vendor.minDeliveryFee == 0.0)
                }
                if (R.string.NEXTGEN_HAS_DISCOUNT == characteristic.id) {
                    isMatched = isMatched && vendor.isHasDiscount
                }
                if (R.string.NEXTGEN_ONLINE_PAYMENT_AVAILABLE == characteristic.id) {
                    isMatched = isMatched && vendor.hasOnlinePayment()
                }
                if (R.string.NEXTGEN_ACCEPT_VOUCHERS == characteristic.id) {
                    isMatched = isMatched && vendor.isVoucherEnabled
                }
                if (R.string.NEXTGEN_EXPRESS_DELIVERY == characteristic.id) {
                    isMatched = isMatched && vendor.isExpressDeliveryAvailable
                }
            }
            return isMatched
        }

        fun formatBudget(budget: Int): String {
            val currencySymbol = ApiConfigurationViewModel.getApiConfiguration().budgetCurrencySymbol
            return (currencySymbol.takeIf {
                !it.isNullOrEmpty()
            } ?: "$").repeat(budget)
        }

        fun matchesBudget(vendor: Vendor, budgets: List<Int?>?): Boolean {
            var isMathed = false
            if (budgets != null && !budgets.isNullOrEmpty()) {
                for (budget in budgets) {
                    if (budget == vendor.budgetType && budget != null) {
                        isMathed = true
                        break
                    }
                }
            }

            return isMathed
        }

        fun findVendorById(id: Int, currentVendors: ArrayList<Vendor>?): Vendor? {
            var foundVendor: Vendor? = null
            currentVendors?.let { list ->
                for (vendor in list) {
                    if (vendor.id == id) {
                        foundVendor = vendor
                        break
                    }
                }
            }
            return foundVendor
        }

    }

}
