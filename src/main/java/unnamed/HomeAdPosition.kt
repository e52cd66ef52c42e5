package unnamed

/**
 * Where an ad banner sits in the home feed.
 */
enum class HomeAdPosition {
    HOME_TOP,
    HOME_BOTTOM
}
