/*
 * A stateless singleton with no members, usable only by identity.
 */
package unnamed

internal object DefaultHolder2
