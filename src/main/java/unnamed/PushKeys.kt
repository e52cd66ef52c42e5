package unnamed

/** Keys of the values a push message carries. */
object PushKeys {
    /** The deep link the push opens, in the form UtilityFunctions reads (a link or its JSON parameters). */
    const val DEEPLINK = "deeplink"
}
