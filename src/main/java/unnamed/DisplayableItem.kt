package unnamed

/**
 * All fields but isAvailable are nullable, so implementers may leave any absent.
 */
interface DisplayableItem {
    val title: String?
    val subtitle: String?
    val timestamp: Long?
    val imageUrl: String?
    val link: String?
    val description: String?
    val isAvailable: Boolean
}
