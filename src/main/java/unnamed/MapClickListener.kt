package unnamed

/**
 * Told when the tracking map is tapped.
 */
interface MapClickListener {
    fun onMapClicked()
}
