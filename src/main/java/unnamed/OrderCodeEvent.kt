package unnamed

/**
 * Asks the home activity to open the status of the order with [orderCode].
 */
class OrderCodeEvent(val orderCode: String)
