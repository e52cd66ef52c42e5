package unnamed

/**
 * Told when an address of the address book is chosen.
 */
interface AddressBookListener {
    fun onAddressSelected(position: Int)
}
