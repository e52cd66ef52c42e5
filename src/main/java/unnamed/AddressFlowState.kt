package unnamed

/**
 * Whether the complete-address screen's "skip" is hidden, as the home toolbar last showed it.
 */
object AddressFlowState {
    private var skipHidden = true

    fun setSkipHidden(hidden: Boolean) {
        skipHidden = hidden
    }

    fun isSkipHidden(): Boolean = skipHidden
}
