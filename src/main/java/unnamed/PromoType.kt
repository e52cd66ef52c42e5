/*
 * Enumerates two promotion kinds, PRIME and CARDS, carrying no extra data.
 */
package unnamed

enum class PromoType {
    PRIME, CARDS
}
