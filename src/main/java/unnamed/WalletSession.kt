package unnamed

/** The wallet session of the signed-in customer. */
object WalletSession {
    /** Set once a login has refreshed the customer's session, before the wallet arrives. */
    var isRefreshed = false
}
