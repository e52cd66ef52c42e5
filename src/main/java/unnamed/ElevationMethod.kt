package unnamed

/** How the portal elevates a session; sent as `elevation_method` unless [DEFAULT]. */
enum class ElevationMethod {
    DEFAULT
}
