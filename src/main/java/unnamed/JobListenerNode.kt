/*
 * Base node that always reports available, has no source and removes itself from its job on
 * dispose; job must be assigned before dispose or toString is called.
 */
package unnamed

internal abstract class JobListenerNode : ThrowableAction(), Disposable, Availability {
    override val isAvailable: Boolean get() = true
    override val source: ConstantTrueNode? get() = null
    lateinit var job: CoroutineUtils

    override fun dispose() { job.removeNode(this) }
    override fun toString(): String =
        "${this.classSimpleName}@${this.hexAddress}[job@${job.hexAddress}]"
}
