package unnamed

/**
 * A parent (fragment or activity) that child fragments tell about their visibility.
 */
interface ParentCallback {
    fun onVisibilityUpdated(visibility: Boolean, shadowLevel: Int)

    fun onVisibilityRecorded(visibility: Boolean, shadowLevel: Int)
}
