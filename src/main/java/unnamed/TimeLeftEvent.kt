package unnamed

/**
 * Carries the minutes left until delivery and the progress (0-100) of the tracked order.
 */
class TimeLeftEvent(val minutesLeft: Long, val progress: Int)
