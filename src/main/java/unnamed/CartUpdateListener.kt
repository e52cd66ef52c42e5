package unnamed

/**
 * Told when the basket has changed.
 */
interface CartUpdateListener {
    fun onCartUpdated(flag: Boolean)
}
