package unnamed

/**
 * The push tag of the screen on show ("orders_menu" on the order history, else "default").
 */
object PushTagTracker {

    @JvmStatic
    var pushTag: String = "default"
}
