package unnamed

/**
 * Posted when a payment page redirects to [url]; the order status screen then returns home.
 */
class RedirectEvent(val url: String?)
