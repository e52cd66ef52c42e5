package unnamed

/**
 * One-shot flags between screens and the home feed: a refresh asked for (for example after the
 * address book changed the address) and the state toast still to be shown on first launch.
 */
object RefreshState {
    private var refreshRequested = false
    private var showStatePending = false

    @JvmStatic
    fun setRefreshRequested(requested: Boolean) {
        refreshRequested = requested
    }

    @JvmStatic
    fun isRefreshRequested(): Boolean = refreshRequested

    @JvmStatic
    fun setShowStatePending(pending: Boolean) {
        showStatePending = pending
    }

    @JvmStatic
    fun isShowStatePending(): Boolean = showStatePending
}
