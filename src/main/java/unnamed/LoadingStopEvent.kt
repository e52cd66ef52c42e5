package unnamed

/**
 * Asks the hosting activity to show its loading indicator, or to hide it when [show] is false.
 */
class LoadingStopEvent(val show: Boolean = true)
