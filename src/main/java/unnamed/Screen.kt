package unnamed

/**
 * The destinations another screen can ask the home activity to open (NavigateEvent and the
 * show-screen events carry one). DEFAULT means no screen is pending.
 */
enum class Screen {
    DEFAULT,
    HOME,
    MAP,
    SEARCH,
    MORE,
    ACCOUNT,
    AUTHENTICATION,
    SETTINGS,
    ADDRESS_BOOK,
    COMPLETE_ADDRESS_FORM,
    COUNTRIES_LIST,
    ORDER_HISTORY,
    PAYMENT_CARDS_LIST,
    JUMIA_PRIME,
    RAF,
    VENDOR_LIST,
    VENDOR_LIST_WITH_SERVICE,
    RESTAURANT_ACTIVITY
}
