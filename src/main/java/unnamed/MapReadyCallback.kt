package unnamed

/**
 * Told when a map is ready to be drawn on.
 */
interface MapReadyCallback {
    fun onMapReady(mapController: MapController?)
}
