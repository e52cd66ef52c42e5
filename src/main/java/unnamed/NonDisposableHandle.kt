package unnamed

/**
 * Handle that does nothing when disposed and has no parent job.
 */
object NonDisposableHandle : DisposableHandle, ChildHandle {
    override val parent: Job? get() = null
    override fun dispose() {}
    /**
     * Always false, because this handle has no parent to take the cancellation.
     */
    override fun childCancelled(cause: Throwable): Boolean = false
    override fun toString(): String = "NonDisposableHandle"
}
