/*
 * Declares an empty internal singleton object with no state or behavior of its own.
 */
package unnamed

internal object DefaultHolder
