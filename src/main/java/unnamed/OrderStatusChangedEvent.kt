package unnamed

/**
 * Carries the current status of the tracked order.
 */
class OrderStatusChangedEvent(val message: String?, val statusCode: Int)
