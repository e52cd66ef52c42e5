package unnamed

/**
 * Removes [node] from its list when invoked.
 */
internal class RemoveOnCancelHandler(val node: LinkedNode)
    : BaseOperation()
{
    /**
     * The cause is ignored; the node is removed whatever the reason.
     */
    override fun invoke(cause: Throwable?) {
        node.remove()
    }
    override fun toString() = "RemoveOnCancel[$node]"
}
