/*
 * Contract pairing an availability flag with an optional ConstantTrueNode returned as source.
 */
package unnamed

interface Availability {
    fun isAvailable(): Boolean
    fun getSource(): ConstantTrueNode?
}
