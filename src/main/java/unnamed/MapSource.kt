package unnamed

/**
 * Told when a map's camera starts to move; tag is the reason (a gesture, or a move the app made).
 */
interface MapSource {
    fun onLoadingStarted(tag: Int)
}
