/*
 * Declares four plain enum constants, NONE, GPS, LAST_ADDRESS and BOOK_ADDRESS, with no members.
 */
package unnamed

enum class AddressSource {
    NONE,
    GPS,
    LAST_ADDRESS,
    BOOK_ADDRESS
}
