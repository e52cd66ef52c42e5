package unnamed

/**
 * All fields but isGamAdsEnabled are nullable, so implementers may leave any absent.
 */
interface DisplayableItem {
    val title: String?
    val checkoutType: String?
    val preorderBufferMinutes: Long?
    val reviewType: String?
    val domainList: String?
    val appUpdate: String?
    val isGamAdsEnabled: Boolean
}
