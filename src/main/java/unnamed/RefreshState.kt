package unnamed

/**
 * One-shot flags for the home screen: a refresh asked for after the delivery address changed, and
 * a pending state to show.
 */
object RefreshState {
    private var refreshRequested = false
    private var showStatePending = false

    fun isRefreshRequested(): Boolean = refreshRequested

    fun setRefreshRequested(requested: Boolean) {
        refreshRequested = requested
    }

    fun isShowStatePending(): Boolean = showStatePending

    fun setShowStatePending(pending: Boolean) {
        showStatePending = pending
    }
}
