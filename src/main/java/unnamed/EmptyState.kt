/*
 * An Availability with no source, whose text form shows Active or New from isAvailable.
 */
package unnamed

internal class EmptyState(override val isAvailable: Boolean) : Availability {
    override val source: ConstantTrueNode? get() = null
    override fun toString(): String = "Empty{${if (isAvailable) "Active" else "New"}}"
}
