/*
 * Internal singleton object with no members.
 */
package unnamed

internal object DefaultHolder3
