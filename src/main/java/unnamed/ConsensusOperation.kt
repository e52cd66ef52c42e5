/*
 * Runs an operation whose outcome is settled once. prepare computes a candidate, decide stores the
 * first value through compare-and-set, and complete then receives the stored value. Concurrent
 * callers of c all complete with the same decision.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal abstract class ConsensusOperation<T> : l92() {
    companion object {
        @JvmField
        val consensusUpdater = AtomicReferenceFieldUpdater.newUpdater<ConsensusOperation<*>, Any>(
            ConsensusOperation::class.java, Any::class.java, "_consensus")
    }

    // Holds the sentinel rd.a until a decision has been made.
    @Volatile
    private var _consensus: Any? = rd.a

    override fun a(): ConsensusOperation<*> = this

    open fun getSize(): Long = 0

    abstract fun complete(
        affected: T,
        failure: Any?
    )

    abstract fun prepare(affected: T): Any?

    @Suppress("UNCHECKED_CAST")
    final override fun c(affected: Any?): Any? {
        var decision = _consensus
        if (decision === rd.a) {
            decision = decide(prepare(affected as T))
        }
        complete(affected as T, decision)
        return decision
    }

    fun decide(decision: Any?): Any? {
        val current = _consensus
        if (current !== rd.a) return current
        // If another thread already stored a decision, return that value instead of this one.
        return if (consensusUpdater.compareAndSet(this, rd.a, decision)) {
            decision
        } else {
            _consensus
        }
    }
}
