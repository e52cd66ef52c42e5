package unnamed

/**
 * Asks the home activity to show its full-screen loading overlay, or to hide it.
 */
class RxFullScreenLoadingEvent(val show: Boolean)
