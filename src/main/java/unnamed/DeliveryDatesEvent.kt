package unnamed

/**
 * Posted when a delivery date is picked.
 */
class DeliveryDatesEvent(val date: String)
