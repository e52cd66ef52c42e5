package unnamed

import com.global.foodpanda.android.data.models.checkout.LastOrder

/**
 * The stored state of the customer's orders: the status kept for an order code (its rating
 * status, as saveOrderRatingStatus writes it) and the last order placed.
 */
object OrderStatusProvider {

    fun getStatus(orderCode: String): String? = AppPreferences.getOrderRating(orderCode, "")

    fun getLastOrder(): LastOrder? = AppPreferences.lastOrder
}
