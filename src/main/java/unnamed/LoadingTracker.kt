package unnamed

/**
 * Counts the loads a screen is waiting for, as its fragments report them: a network load that
 * starts counts one more (the screen shows the loading dialog while any runs); a load that ends
 * with a count of -1 counts one less, and one that ends with 0, or forced, clears the counts.
 */
class LoadingTracker {

    var loadingCount = 0
        private set
    var networkCount = 0
        private set

    /** The number shown with the loading dialog: the network loads still running. */
    val displayCount: Int
        get() = networkCount

    fun onNetworkLoadingChanged(force: Boolean, counter: Int) {
        networkCount++
        loadingCount++
    }

    fun onLoadingCounterChanged(force: Boolean, count: Int) {
        if (force || count == 0) {
            networkCount = 0
            loadingCount = 0
        } else {
            networkCount = maxOf(0, networkCount - 1)
            loadingCount = maxOf(0, loadingCount - 1)
        }
    }
}
