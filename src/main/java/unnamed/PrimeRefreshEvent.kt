package unnamed

/**
 * Asks the prime screens to refresh.
 */
class PrimeRefreshEvent(val refresh: Boolean)
