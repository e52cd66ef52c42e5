/*
 * Holds one of five fixed AccountStatus values for subclasses to carry.
 */
package unnamed

open class AccountStatusHolder(val accountStatus: AccountStatus) {
    enum class AccountStatus {
        LOGIN,
        EDIT,
        OBSERVABLE,
        SMS,
        BACK_PRESSED
    }
}
