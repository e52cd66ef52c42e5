package unnamed

/**
 * Posted when the vendor is to be called about the order; [markedAsLate] tells whether it is late.
 */
class CallVendorEvent(val markedAsLate: Boolean)
