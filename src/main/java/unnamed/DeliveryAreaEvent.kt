package unnamed

/**
 * Carries the delivery-area header of a vendor list screen.
 */
class DeliveryAreaEvent(val show: Boolean, val title: String?, val isNested: Boolean)
