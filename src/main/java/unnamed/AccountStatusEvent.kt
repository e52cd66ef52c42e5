package unnamed

/**
 * Tells the account screen which step of the account flow comes next.
 */
class AccountStatusEvent(val statusHolder: AccountStatusHolder)
