/*
 * Wraps a fixed ConstantTrueNode as a Group that always reports itself unavailable.
 */
package unnamed

class ListHolder constructor(val items: ConstantTrueNode) : Group {

    override fun isAvailable() : Boolean {
        return false
    }

    override fun getSource(): ConstantTrueNode {
        return items
    }

    override fun toString(): String {
        return super.toString()
    }
}
