package unnamed

/**
 * Told when the Domino's web ordering starts.
 */
interface DominosCallback {
    fun onDominosStart()
}
