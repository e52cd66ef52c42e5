package unnamed

/**
 * Told when the count of running loads changes.
 */
interface LoadingListener {
    fun onLoadingCounterChanged(force: Boolean, count: Int)

    fun onNetworkLoadingChanged(force: Boolean, counter: Int)
}
