/*
 * A node whose availability check always returns true, acting as its own source.
 */
package unnamed

class ConstantTrueNode : BaseNode(), Availability {
    override fun getSource() = this
    override fun toString() = super.toString()
    override fun isAvailable() = true
}
