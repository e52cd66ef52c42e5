package unnamed

import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDetailsResponse

/**
 * Carries the loaded details of an order.
 */
class OrderStatusEvent(val details: OrderStatusDetailsResponse?)
