package unnamed

/**
 * Used as event object
 */
object Placeholder
